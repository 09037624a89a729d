/*
 * Sets a camera's eye heights, position and rotation directly, and moves it by forward, upward and
 * leftward offsets.
 */
package group.taczexpands.client.mixin.accessor;

import net.minecraft.world.phys.Vec3;

public interface IAccessorCamera {
    void setEyeHeight(float eyeHeight);

    void setEyeHeightOld(float eyeHeightOld);

    void setPosition(Vec3 position);

    void setRotation(float yRot, float xRot);

    void move(double forward, double upward, double leftward);
}
