// Stand-in for the game's Camera: position, rotation and eye height, set up from an entity; the axes follow the rotation.
package net.minecraft.client;

import group.taczexpands.client.mixin.accessor.IAccessorCamera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera implements IAccessorCamera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);
    private Entity entity;
    protected float eyeHeight, eyeHeightOld;

    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        this.entity = entity;
        // The rotation comes from the entity without the partial tick, unlike Minecraft, which
        // interpolates the view rotation between ticks.
        setRotation(entity.m_146908_(), entity.m_146909_());
        setPosition(new Vec3(lerp(partialTick, entity.f_19854_, entity.m_20185_()),
                lerp(partialTick, entity.f_19855_, entity.m_20186_()) + lerp(partialTick, eyeHeightOld, eyeHeight),
                lerp(partialTick, entity.f_19856_, entity.m_20189_())));
        if (detached) {
            if (mirror) setRotation(yRot + 180f, -xRot);
            // The third-person distance is always 4 here, unlike Minecraft, which shortens it so
            // the camera stops before blocks in the level.
            move(-4.0, 0.0, 0.0);
        }
    }

    public void tick() {
        if (entity == null) return;
        eyeHeightOld = eyeHeight;
        eyeHeight += (entity.m_20192_() - eyeHeight) * 0.5f;
    }

    public void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0f);
        forwards.set(0, 0, 1).rotate(rotation);
        up.set(0, 1, 0).rotate(rotation);
        left.set(1, 0, 0).rotate(rotation);
    }

    public void setPosition(Vec3 position) { this.position = position; }
    public void setEyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; }
    public void setEyeHeightOld(float eyeHeightOld) { this.eyeHeightOld = eyeHeightOld; }

    // Moves along the camera's own axes: forwards, up and left
    public void move(double forward, double upward, double leftward) {
        setPosition(new Vec3(position.f_82479_ + forwards.x * forward + up.x * upward + left.x * leftward,
                position.f_82480_ + forwards.y * forward + up.y * upward + left.y * leftward,
                position.f_82481_ + forwards.z * forward + up.z * upward + left.z * leftward));
    }

    public Vec3 m_90583_() { return position; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }

    private static double lerp(float delta, double from, double to) { return from + delta * (to - from); }
}
