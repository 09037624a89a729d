package group.taczexpands.dist

import net.minecraftforge.server.ServerLifecycleHooks

// A dash in progress, until the server tick it ends on
class DashState(private val endTick: Int) {
    fun isActive(): Boolean = ServerLifecycleHooks.getCurrentServer().m_129921_() < endTick
}
