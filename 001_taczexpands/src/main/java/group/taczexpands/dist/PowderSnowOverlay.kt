/*
 * Draws a full-screen outline texture while a countdown is above zero. The countdown drops by one
 * at the end of each client tick. Rendering is skipped when there is no player or when m_146888_()
 * is positive. Registration places the overlay above all others.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.systems.RenderSystem
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.client.gui.overlay.ForgeGui
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent
import net.minecraftforge.client.gui.overlay.IGuiOverlay
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

object PowderSnowOverlay : IGuiOverlay {
    val POWDER_SNOW_OUTLINE_LOCATION: ResourceLocation = ResourceLocation(StringDecoder.decode("", longArrayOf()))
    /**
     * Ticks left to show the outline; it is set elsewhere, and tick stops it at zero.
     */
    var time: Int = 0

    override fun render(gui: ForgeGui, graphics: GuiGraphics, partialTicks: Float, screenWidth: Int, screenHeight: Int) {
        val player = Minecraft.m_91087_().f_91074_ ?: return
        // A positive value here suppresses the overlay even while time remains.
        if (player.m_146888_() > 0) return
        if (time > 0) {
            drawOutline(graphics, POWDER_SNOW_OUTLINE_LOCATION, 1.0f, screenWidth, screenHeight)
        }
    }

    fun tick() {
        if (time > 0) {
            time -= 1
        }
    }

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase == TickEvent.Phase.END) tick()
    }

    fun registerOverlay(event: RegisterGuiOverlaysEvent) = event.registerAboveAll("powder_snow", this)

    fun drawOutline(
        guiGraphics: GuiGraphics,
        texture: ResourceLocation,
        alpha: Float,
        screenWidth: Int,
        screenHeight: Int
    ) {
        // Depth testing and depth writes are disabled so the quad draws over earlier layers. Both
        // are restored afterwards, and the colour is reset to opaque white so later draws are not
        // tinted by alpha.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        // Width and height are also passed as the texture size, so the whole texture stretches
        // once across the screen at offset -90.
        guiGraphics.m_280398_(
            texture,
            0,
            0,
            -90,
            0.0f,
            0.0f,
            screenWidth,
            screenHeight,
            screenWidth,
            screenHeight
        );
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
