/*
 * Declares the methods by which a bullet exposes its extra data, a discard hook, custom-data setup
 * from a start position and angle limit, and an override position.
 */
package group.taczexpands.server.accessor;

import group.taczexpands.dist.BulletExtraData;

import net.minecraft.world.phys.Vec3;

public interface IAccessorBullet {
    BulletExtraData taczexpands$getBulletExtraData();

    void taczexpands$onDiscard();

    void taczexpands$initCustomData(double initialX, double initialY, double initialZ,float maxAngleRad);

    boolean taczexpands$isGenerated();

    Vec3 taczexpands$getOverridePosition();
}
