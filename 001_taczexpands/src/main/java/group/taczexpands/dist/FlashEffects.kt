package group.taczexpands.dist

import net.minecraft.client.gui.GuiGraphics
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent
import net.minecraftforge.client.gui.overlay.ForgeGui
import net.minecraftforge.client.gui.overlay.IGuiOverlay

// The screen flash the client shows: its strength, when it started and its duration, fade-in and fade-out in milliseconds.
// Drawn as a white fill over the screen whose alpha (strength in percent) rises over the fade-in, holds for the duration
// and falls over the fade-out
object FlashEffects : IGuiOverlay {
    var strength = 0
        private set
    var startTime = 0L
        private set
    var durationMs = 0L
        private set
    var fadeInMs = 0L
        private set
    var fadeOutMs = 0L
        private set

    fun startFlash(strength: Int, durationMs: Long, fadeInMs: Long, fadeOutMs: Long) {
        this.strength = strength
        this.durationMs = durationMs
        this.fadeInMs = fadeInMs
        this.fadeOutMs = fadeOutMs
        startTime = ClientSessionManager.millis(0f)
    }

    override fun render(gui: ForgeGui, graphics: GuiGraphics, partialTicks: Float, screenWidth: Int, screenHeight: Int) {
        val elapsed = ClientSessionManager.millis(partialTicks) - startTime
        val fade = when {
            elapsed < fadeInMs -> elapsed.toFloat() / fadeInMs
            elapsed < fadeInMs + durationMs -> 1f
            elapsed < fadeInMs + durationMs + fadeOutMs -> 1f - (elapsed - fadeInMs - durationMs).toFloat() / fadeOutMs
            else -> 0f
        }
        val alpha = ((strength / 100f * fade).coerceIn(0f, 1f) * 255).toInt()
        if (alpha > 0) graphics.m_280509_(0, 0, screenWidth, screenHeight, (alpha shl 24) or 0xFFFFFF)
    }

    fun registerOverlay(event: RegisterGuiOverlaysEvent) = event.registerAboveAll("flash", this)
}
