/*
 * Drives the mod's per-tick server work. At the end of each server tick it runs the scheduled
 * tasks, then the chain, hook, signal, block-break and emitter updates. At the end of each player
 * tick it fires the tick triggers.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object ModCore {
    val logger: Logger = LoggerFactory.getLogger(ModCore::class.java)

    val scheduledTasks = mutableListOf<RepeatTimer>()

    /**
     * A no-op until setInitDelegate is called.
     */
    private var initDelegate: () -> Unit = {}

    fun setInitDelegate(delegate: () -> Unit) {
        initDelegate = delegate
    }

    // Its native step is absent: the failure is caught, as onCommonSetup does
    fun runInitDelegate() = try { initDelegate() } catch (_: UnsatisfiedLinkError) {}

    @SubscribeEvent
    fun onServerTick(event: TickEvent.ServerTickEvent) {
        if (event.phase != TickEvent.Phase.END) return
        // Loops over a copy, so a task may add to or remove from scheduledTasks while it runs.
        for (task in scheduledTasks.toList()) {
            // A task that throws is logged and counted as done, so it is dropped instead of
            // failing on every tick.
            val done = try { task.tick() } catch (e: Exception) { logger.error("Scheduled task failed", e); true }
            if (done) scheduledTasks.remove(task)
        }
        ChainRegistry.tick()
        ClientTicker.tick()
        SignalManager.removeExpired()
        BlockBreakProgressTracker.tickProgress()
        EmitterRegistry.removeFinished()
    }

    // The tick triggers: the main hand, the off hand and each hotbar slot
    @SubscribeEvent
    fun onPlayerTick(event: TickEvent.PlayerTickEvent) {
        // Player ticks whose player is not a ServerPlayer fail this cast and are ignored.
        val player = event.player as? ServerPlayer ?: return
        if (event.phase != TickEvent.Phase.END) return
        ChainRegistry.trigger(SwitchEventType.ON_PLAYER_TICK, ActionContext(player))
        ChainRegistry.trigger(SwitchEventType.ON_OFF_HAND, ActionContext(player))
        // Fires one trigger for each slot from 0 to 8.
        for (slot in 0 until 9) ChainRegistry.trigger(SwitchEventType.ON_HOT_BAR, ActionContext(player), slot)
    }
}
