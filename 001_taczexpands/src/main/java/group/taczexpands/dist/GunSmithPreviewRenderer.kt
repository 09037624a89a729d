/*
 * Draws a hover preview panel beside container screens when the hovered item is a gun or ammo
 * whose index data offers a preview. onScreenRenderPost takes the item from the slot under the
 * mouse, looks up its data object, and hands it to renderPreview. renderPreview layers the back
 * texture, a spinning clipped model from renderGunModel, the front texture, a header label, then
 * title and detail text wrapped by wrapText. Every pose push is matched by a pop before each
 * method returns, so the screen's later drawing sees its own transform again.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.platform.GlStateManager
import com.mojang.blaze3d.platform.Lighting
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.IAmmo
import com.tacz.guns.api.item.IGun
import com.tacz.guns.client.gui.GunSmithTableScreen
import com.tacz.guns.util.RenderDistance
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorPreview
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.client.renderer.texture.TextureAtlas
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.FormattedCharSequence
import net.minecraft.world.item.ItemDisplayContext
import net.minecraft.world.item.ItemStack
import net.minecraftforge.client.event.ScreenEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

object GunSmithPreviewRenderer {
    /**
     * Decoded once when the object is first used; entries 8, 10 and 14 to 17 are read below.
     */
    private val strings = initStrings()
    private val PREVIEW_BACK_TEXTURE = ResourceLocation(strings[14], strings[15])
    private val PREVIEW_FRONT_TEXTURE = ResourceLocation(strings[16], strings[17])

    private fun initStrings(): Array<String> {
        return arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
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
     * Panel size in GUI pixels; previewModelSize is also the y offset where the title text starts.
     */
    private const val previewWidth = 134
    private const val previewHeight = 210
    private const val previewModelSize = 72
    private const val previewContentPadding = 6
    private const val titleScale = 0.75f
    private const val detailScale = 0.5f

    /**
     * Runs after the screen has drawn, so the panel lands over the finished container.
     */
    @SubscribeEvent
    fun onScreenRenderPost(post: ScreenEvent.Render.Post) {
        val screen = post.screen
        if (screen !is AbstractContainerScreen<*>) return
        val slotUnderMouse = screen.getSlotUnderMouse() ?: return
        val itemStack = slotUnderMouse.m_7993_()
        var preview: IAccessorPreview? = null
        val gun = IGun.getIGunOrNull(itemStack)
        // Gun data is tried first; ammo is looked up only when the item is not a gun or its gun
        // data gives no preview.
        if (gun != null) {
            val commonGunIndex = TimelessAPI.getCommonGunIndex(gun.getGunId(itemStack)).orElse(null)
            if (commonGunIndex != null) {
                preview = commonGunIndex.getPojo() as? IAccessorPreview
            }
        }
        if (preview == null) {
            val ammo = IAmmo.getIAmmoOrNull(itemStack)
            if (ammo != null) {
                val commonAmmoIndex = TimelessAPI.getCommonAmmoIndex(ammo.getAmmoId(itemStack)).orElse(null)
                if (commonAmmoIndex != null) {
                    preview = commonAmmoIndex.getPojo() as? IAccessorPreview
                }
            }
        }
        // The data object must implement IAccessorPreview and also opt in, otherwise nothing is
        // drawn.
        if (preview == null || !preview.`taczexpands$shouldPreview`()) return
        renderPreview(screen, post, itemStack, preview)
    }

    fun renderPreview(
        screen: AbstractContainerScreen<*>,
        post: ScreenEvent.Render.Post,
        itemStack: ItemStack,
        preview: IAccessorPreview
    ) {
        // The panel sits 2 pixels left of the container and 50 above its top, e.g. guiLeft 200
        // gives previewX 64.
        val previewX = screen.guiLeft - previewWidth - 2
        val previewY = screen.guiTop - 50
        val guiGraphics = post.guiGraphics
        val poseStack = guiGraphics.m_280168_()
        val minecraft = Minecraft.m_91087_()
        val font = minecraft.f_91062_
        // This push and the one at 118 stay open across the whole method and are popped by the
        // last two pops.
        poseStack.m_85836_()
        poseStack.m_252880_(0f, 0f, 1000f)
        guiGraphics.m_280218_(
            PREVIEW_BACK_TEXTURE,
            previewX,
            previewY,
            0,
            0,
            previewWidth,
            previewHeight
        )
        val scaleRaw = preview.`taczexpands$getPreviewScale`()
        val offsetRaw = preview.`taczexpands$getPreviewOffset`()
        // Drawn between the back and front textures, so the front texture frames the model.
        renderGunModel(poseStack, itemStack, previewX, previewY, scaleRaw, offsetRaw)
        // A further z step of 1000 lifts the front texture and text above the model drawn before
        // it.
        poseStack.m_85836_()
        poseStack.m_252880_(0f, 0f, 1000f)
        guiGraphics.m_280218_(
            PREVIEW_FRONT_TEXTURE,
            previewX,
            previewY,
            0,
            0,
            previewWidth,
            previewHeight
        )
        // Header label in grey, centred 108 pixels into the panel.
        GunSmithTableScreen.drawModCenteredString(
            guiGraphics,
            font,
            Component.m_237115_(strings[8]),
            previewX + 108,
            previewY + 5,
            0x555555
        )
        // Both paddings are removed, so text gets 134 minus 12, which is 122 pixels.
        val textRenderWidth = previewWidth - 2 * previewContentPadding
        val titleLines = wrapText(preview.`taczexpands$getPreviewTitle`(), titleScale, textRenderWidth, font)
        val detailLines = wrapText(preview.`taczexpands$getPreviewDetail`(), detailScale, textRenderWidth, font)
        val bufferSource = minecraft.m_91269_().m_110104_()
        val contentX = previewX.toFloat() + previewContentPadding
        val titleStartY = previewY.toFloat() + previewModelSize
        var currentContentY = titleStartY
        // Gap in screen pixels between the title block and the detail block.
        val scaledLineHeight = 2.0f
        poseStack.m_85836_()
        poseStack.m_85837_(contentX.toDouble(), currentContentY.toDouble(), 0.0)
        poseStack.m_85841_(titleScale, titleScale, 1.0f)
        var localY = 0.0f
        // localY counts unscaled font lines; the pose scale shrinks them when drawn.
        for (line in titleLines) {
            font.m_272191_(
                line,
                0f,
                localY,
                -1,
                false,
                poseStack.m_85850_().m_252922_(),
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0
            )
            localY += font.f_92710_.toFloat()
        }
        // Flushes the batched glyphs while the title's scale is still on the stack.
        bufferSource.m_109911_()
        poseStack.m_85849_()
        // Converts the title height back to screen pixels, e.g. two lines of height 9 give 18
        // times 0.75 plus 2, so 15.5.
        currentContentY += (localY * titleScale) + scaledLineHeight
        poseStack.m_85836_()
        poseStack.m_85837_(contentX.toDouble(), currentContentY.toDouble(), 0.0)
        poseStack.m_85841_(detailScale, detailScale, 1.0f)
        localY = 0.0f
        for (line in detailLines) {
            font.m_272191_(
                line,
                0f,
                localY,
                -1,
                false,
                poseStack.m_85850_().m_252922_(),
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0
            )
            localY += font.f_92710_.toFloat()
        }
        bufferSource.m_109911_()
        poseStack.m_85849_()
        // Closes the pushes opened at 118 and 104.
        poseStack.m_85849_()
        poseStack.m_85849_()
    }

    private fun renderGunModel(
        poseStack: PoseStack,
        itemStack: ItemStack,
        previewX: Int,
        previewY: Int,
        scaleRaw: Float,
        offsetRaw: FloatArray
    ) {
        RenderDistance.markGuiRenderTimestamp()
        // Serves as a translation step and also sets the spin period of 8000 milliseconds.
        val poseScale = 8.0f
        val modelDrawX = previewX + 60
        val modelDrawY = previewY + 27
        // Clip box inset 3 pixels inside the panel, 128 by 63, so the model cannot spill onto the
        // text area.
        val scissorX = previewX + 3
        val scissorY = previewY + 3
        val scissorWidth = 128
        val scissorHeight = 63
        val initialPitch = 15.0f
        val minecraftInstance = Minecraft.m_91087_()
        val window = minecraftInstance.m_91268_()
        val scale = window.m_85449_()
        // GUI coordinates are multiplied by the GUI scale, and y is flipped because scissor boxes
        // count from the bottom edge, hence the window height minus the box's bottom.
        RenderSystem.enableScissor(
            (scissorX * scale).toInt(),
            (window.m_85442_() - (scissorY + scissorHeight) * scale).toInt(),
            (scissorWidth * scale).toInt(),
            (scissorHeight * scale).toInt()
        )
        // Sets two false flags on the block atlas texture before it is bound as shader texture 0.
        Minecraft.m_91087_().f_90987_
            .m_118506_(TextureAtlas.f_118259_)
            .m_117960_(false, false)
        RenderSystem.setShaderTexture(0, TextureAtlas.f_118259_)
        // Alpha blending lets translucent model parts show the back texture behind them.
        RenderSystem.enableBlend()
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA)
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)
        poseStack.m_85836_()
        // Model anchor at 60, 27 inside the panel and z 100, then shifted by 8, 8 and the per-item
        // offset.
        poseStack.m_252880_(modelDrawX.toFloat(), modelDrawY.toFloat(), 100.0f)
        poseStack.m_85837_(poseScale.toDouble(), poseScale.toDouble(), 0.0)
        poseStack.m_252880_(offsetRaw[0], offsetRaw[1], offsetRaw[2])
        // Negative y turns the model upright, since GUI y grows downward.
        poseStack.m_85841_(1.0f, -1.0f, 1.0f)
        poseStack.m_85841_(scaleRaw, scaleRaw, scaleRaw)
        // One full turn every 8 seconds
        val rotYDeg =
            (System.currentTimeMillis() % (poseScale * 1000).toInt()).toFloat() * (360.0f / (poseScale * 1000))
        // A fixed 15 degree tilt, then the spin around the vertical axis.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(initialPitch))
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotYDeg))
        // Pushes the pose change to the shader state before the item draw.
        RenderSystem.applyModelViewMatrix()
        val bufferSource = minecraftInstance.m_91269_().m_110104_()
        // Switches the item lighting mode for this draw; 251 sets the other mode back afterwards.
        Lighting.m_84930_()
        Minecraft.m_91087_().m_91291_().m_269128_(
            itemStack,
            ItemDisplayContext.FIXED,
            0xF000F0,
            OverlayTexture.f_118083_,
            poseStack,
            bufferSource,
            null,
            0
        )
        // Flushes before the scissor is removed, so the clip still applies.
        bufferSource.m_109911_()
        RenderSystem.enableDepthTest()
        Lighting.m_84931_()
        poseStack.m_85849_()
        // Reapplied after the pop so later drawing uses the restored matrix.
        RenderSystem.applyModelViewMatrix()
        RenderSystem.disableScissor()
    }

    fun wrapText(text: String?, scale: Float, maxWidth: Int, font: Font): List<FormattedCharSequence> {
        // Width is divided by the scale because lines are measured unscaled, e.g. 122 at 0.75
        // gives 162 and at 0.5 gives 244.
        val renderWidth = (maxWidth / scale).toInt()
        // A missing text falls back to the translatable key at entry 10.
        if (text == null) return font.m_92923_(Component.m_237115_(strings[10]), renderWidth)
        var serialized: MutableComponent? = null

        try {
            // The text is first read as a JSON component; any parse failure is ignored and leaves
            // null.
            serialized = Component.Serializer.m_130701_(text)
        } catch (ignored: Exception) {
        }

        if (serialized != null) return font.m_92923_(serialized, renderWidth)
        // Text that is not JSON is used as a translation key.
        return font.m_92923_(Component.m_237115_(text), renderWidth)
    }

    /**
     * 获取预览区域的背后纹理资源定位
     */
    fun getPreviewBackTexture(): ResourceLocation {
        return PREVIEW_BACK_TEXTURE
    }

    /**
     * 获取预览区域的前景纹理资源定位
     */
    fun getPreviewFrontTexture(): ResourceLocation {
        return PREVIEW_FRONT_TEXTURE
    }
}
