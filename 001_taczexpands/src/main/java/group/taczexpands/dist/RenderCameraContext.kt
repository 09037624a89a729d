package group.taczexpands.dist

import net.minecraft.client.Camera
import net.minecraft.client.Minecraft
import net.minecraft.world.entity.Entity
import org.joml.Matrix4f
import org.joml.Vector2f
import org.joml.Vector3f

// One view for a render pass: its own camera, set on an entity or on a fixed pose (position, and rotation as
// yaw and pitch), the target it draws into, and the matrices the pass leaves for whoever samples the target
class RenderCameraContext(
    private val entity: Entity,
    private val targetHolder: RenderTargetHolder = RenderTargetHolder(),
    private val pose: Pair<Vector3f, Vector2f>? = null
) {
    private val camera = Camera()
    private val projection = Matrix4f()
    private val modelView = Matrix4f()

    // The target follows the window's size
    fun prepareFrame() {
        val window = Minecraft.m_91087_().m_91268_()
        val target = targetHolder.textureTarget
        if (target.width != window.m_85441_() || target.height != window.m_85442_())
            target.m_83941_(window.m_85441_(), window.m_85442_(), Minecraft.f_91002_)
    }

    fun renderTargetHolder() = targetHolder

    fun camera() = camera

    fun usesCustomPose() = pose != null

    fun cameraEntity() = entity

    fun position() = pose!!.first

    fun rotation() = pose!!.second

    fun projectionMatrix() = projection

    fun modelViewMatrix() = modelView
}
