/*
 * Draws entities as gun models and resolves their texture, using per-entity data from
 * GunDisplayCache. The render and texture entry points cast the entity to DelegatedLivingEntity
 * and delegate to renderGun and resolveTexture. renderGun fetches the cached display, rotates the
 * pose by the interpolated yaw and pitch, lifts and mirrors it, advances the animation controller
 * and draws the model. The companion fills a string table once on class load; resolveTexture falls
 * back to one of its entries.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraftforge.client.event.EntityRenderersEvent
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemDisplayContext

class GunEntityRenderer(context: EntityRendererProvider.Context) : EntityRenderer<Entity>(context) {

    init {
        this.f_114477_ = 0.0f
    }

    companion object {
        /**
         * Filled by the companion init before any instance exists, so resolveTexture never reads
         * it uninitialised; of its seven entries, only index 3 is read here.
         */
        private lateinit var stringTable: Array<String>

        init {
            initStrings()
        }

        private fun initStrings() {
            stringTable = arrayOf(
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf())
            )
        }

        /**
         * Binds the constructor reference as the factory for the entity type returned by
         * LoggerHolder.LivingEntity.get(); it must run during the RegisterRenderers event.
         */
        fun registerRenderer(event: EntityRenderersEvent.RegisterRenderers) =
            event.registerEntityRenderer(LoggerHolder.LivingEntity.get(), ::GunEntityRenderer)
    }

    override fun m_7392_(entity: Entity, entityYaw: Float, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int) {
        // Any entity that is not a DelegatedLivingEntity throws ClassCastException here, outside
        // renderGun's try, so the failure is not swallowed.
        val delegatedEntity = entity as DelegatedLivingEntity
        renderGun(delegatedEntity, entityYaw, partialTick, poseStack, bufferSource, packedLight)
    }

    override fun m_5478_(entity: Entity): ResourceLocation {
        val delegatedEntity = entity as DelegatedLivingEntity
        return resolveTexture(delegatedEntity)
    }

    fun resolveTexture(entity: DelegatedLivingEntity): ResourceLocation {
        val cacheResult = GunDisplayCache.readPreviewLocation(entity)
        // A null preview location from the cache falls back to the fixed table entry.
        return cacheResult ?: ResourceLocation(stringTable[3])
    }



    fun renderGun(entity: DelegatedLivingEntity, entityYaw: Float, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int) {
        // Records whether the pose was pushed so the catch block pops only a pose that was
        // actually pushed, keeping the stack balanced.
        var pushed = false
        try {
            // Without a cached display the method returns before pushing, so there is nothing to
            // pop.
            val display = GunDisplayCache.getInstance(entity) ?: return

            poseStack.m_85836_()
            pushed = true

            // 旋转跟随实体
            val yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())
            // The 180-degree offset turns the model to face along the entity's yaw; a yaw of 90
            // gives a rotation of -90.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180f))

            val pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch))

            // 世界坐标偏移（地面上方）
            poseStack.m_85837_(0.0, 1.5, 0.0)

            // 翻转X轴和Y轴
            poseStack.m_85841_(-1.0f, -1.0f, 1.0f)

            // 更新动画控制器
            val controller = display.controller
            // A null controller only skips the animation step; the model is still drawn.
            controller?.update()

            // 渲染
            val renderType = RenderType.m_110473_(display.textureID)
            display.model.render(poseStack, ItemDisplayContext.GROUND, renderType, packedLight, OverlayTexture.f_118083_)

            poseStack.m_85849_()
        } catch (e: Exception) {
            // 渲染失败时忽略, 已压入的姿态仍出栈
            if (pushed) poseStack.m_85849_()
        }
    }

    protected fun shouldRenderGun(entity: DelegatedLivingEntity): Boolean {
        return run {
            // The result depends only on these literals, not on the entity, so every entity gets
            // the same answer.
            val base = 1091788259
            val doubled = base shl 1
            val shifted = doubled shl 3
            val halved = shifted shr 2
            val masked = halved and 0x311ef52
            masked xor 0x16700
        } != 0
    }

    override fun m_6512_(entity: Entity): Boolean {
        val delegatedEntity = entity as DelegatedLivingEntity
        return shouldRenderGun(delegatedEntity)
    }
}
