/*
 * Renders the level a second time into a RenderCameraContext's render target, from a camera placed
 * by that context or by its camera entity, and hands the resulting projection and model-view
 * matrices back to the context. renderDepthPass saves the global projection and inverse view
 * rotation first and restores them at the end. depthRenderTarget and depthRendering are set only
 * while that call runs, so other code can tell a pass is in progress and which target it draws
 * into.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.pipeline.RenderTarget
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis

import group.taczexpands.client.accessor.IAccessorGameRenderer
import group.taczexpands.client.mixin.accessor.IAccessorCamera

import net.minecraft.client.Minecraft
import net.minecraft.world.phys.Vec3

import org.joml.Matrix3f
import org.joml.Matrix4f

object DepthPassRenderer {
    var depthRenderTarget: RenderTarget? = null

    var depthRendering: Boolean = false

    var outputScreenshot: Boolean = false

    fun renderDepthPass(renderContext: RenderCameraContext) {
        // Captured before anything in this pass changes the global RenderSystem state, and put
        // back only after the pass has copied its own matrices out.
        val matrixProjectionBeforeRendering = RenderSystem.getProjectionMatrix()
        val inverseViewRotationMatrixBeforeRendering = RenderSystem.getInverseViewRotationMatrix()

        renderContext.prepareFrame()
        depthRenderTarget = renderContext.renderTargetHolder().target()
        depthRendering = true
        renderContext.renderTargetHolder().target().m_83947_(false)
        renderContext.renderTargetHolder().target().m_83956_()
        val minecraft = Minecraft.m_91087_()
        val gameRenderer = minecraft.f_91063_
        val levelRenderer = minecraft.f_91060_
        val bobView = PoseStack()
        val camera = renderContext.camera()
        // Fixed at 70 and used both to build this projection and in the later call on the level
        // renderer.
        val fov = 70.0
        val partialTick = Minecraft.m_91087_().partialTick
        bobView.m_252931_(gameRenderer.m_253088_(fov))
        val projectionMatrix = bobView.m_85850_().m_252922_()
        gameRenderer.m_252879_(projectionMatrix)
        // Without a custom pose the camera takes the entity's eye height; with one, eye height is
        // zeroed so only the explicit position set below decides where the camera sits.
        if(!renderContext.usesCustomPose()) {
            (camera as IAccessorCamera).setEyeHeight(renderContext.cameraEntity().m_20192_().toFloat())
            (camera as IAccessorCamera).setEyeHeightOld(renderContext.cameraEntity().m_20192_().toFloat())
        } else {
            (camera as IAccessorCamera).setEyeHeight(0f)
            (camera as IAccessorCamera).setEyeHeightOld(0f)
        }
        camera.m_90575_(
            renderContext.cameraEntity().m_9236_(),
            renderContext.cameraEntity(),
            false,
            false,
            partialTick
        )
        // The custom position and rotation are applied after m_90575_ so they replace what it set;
        // otherwise the camera is only shifted by move(0.5, 0.0, 0.0).
        if(renderContext.usesCustomPose()){
            val origin = renderContext.position()
            val rotation = renderContext.rotation()
            (camera as IAccessorCamera).setPosition(Vec3(origin.x.toDouble(),origin.y.toDouble(),origin.z.toDouble()))
            (camera as IAccessorCamera).setRotation(rotation.x, rotation.y)
        }else{
            (camera as IAccessorCamera).move(0.5,0.0,0.0)
        }

        val bobView2 = PoseStack()
        // Pose built from the camera's two angles, the second turned by a further 180 degrees; its
        // inverted normal matrix becomes the global inverse view rotation for this pass.
        bobView2.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()))
        bobView2.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0f))
        RenderSystem.setInverseViewRotationMatrix(Matrix3f(bobView2.m_85850_().m_252943_()).invert())
        levelRenderer.m_253210_(bobView2, camera.m_90583_(), gameRenderer.m_253088_(fov))
        // The current render-hand value is saved, false is passed to m_172736_ for the pass, and
        // the saved value is passed back afterwards.
        val renderHand = (gameRenderer as IAccessorGameRenderer).`taczexpands$getRenderHand`()
        gameRenderer.m_172736_(false)
        // The Iris hook is set only when a shader pack is in use and is unset right after the
        // level render, so it brackets just that call.
        if (IrisCompatState.isShaderPackInUse()) {
            IrisCompatState.setHookUsingShaderPack()
        }

            levelRenderer.m_109599_(
                bobView2,
                partialTick,
                0L,
                false,
                camera,
                gameRenderer,
                gameRenderer.m_109154_(),
                projectionMatrix
            )
        if (IrisCompatState.isShaderPackInUse()) {
            IrisCompatState.unsetHookUsingShaderPack()
        }
        gameRenderer.m_172736_(renderHand)
        // Read before the saved projection is restored below, so the context receives this pass's
        // matrices; the model-view is multiplied by the rotation pose.
        renderContext.projectionMatrix().set(RenderSystem.getProjectionMatrix())
        renderContext.modelViewMatrix().set(Matrix4f(RenderSystem.getModelViewMatrix()).mul(bobView2.m_85850_().m_252922_()))
        gameRenderer.m_252879_(matrixProjectionBeforeRendering)
        RenderSystem.setInverseViewRotationMatrix(inverseViewRotationMatrixBeforeRendering)
        // Cleared only after the global matrices are back in place.
        depthRendering = false
        depthRenderTarget = null
        Minecraft.m_91087_().m_91385_().m_83947_(false)
        Minecraft.m_91087_().m_91385_().m_83956_()
    }
}
