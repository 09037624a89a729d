package group.taczexpands.dist

import net.minecraftforge.server.ServerLifecycleHooks

// How far bullets have broken one block (0 to 1), and the server tick it last changed
class BreakProgress {
    private var progress = 0f
    private var lastUpdateTick = 0

    fun progress(): Float = progress

    fun setProgress(value: Float) {
        progress = value
        lastUpdateTick = ServerLifecycleHooks.getCurrentServer().m_129921_()
    }

    // The crack overlay stage 0..9, -1 (none) once broken
    fun destroyStage(): Int = if (progress >= 1f) -1 else (progress * 10f).toInt()

    fun lastUpdateTick(): Int = lastUpdateTick
}
