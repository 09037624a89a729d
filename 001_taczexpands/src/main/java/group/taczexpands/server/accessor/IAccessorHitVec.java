/*
 * Declares one getter returning a Vec3, named with the taczexpands$ prefix.
 */
package group.taczexpands.server.accessor;

import net.minecraft.world.phys.Vec3;

public interface IAccessorHitVec {
    Vec3 taczexpands$getHitVec();
}
