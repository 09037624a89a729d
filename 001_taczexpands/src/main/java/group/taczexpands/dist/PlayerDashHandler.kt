/*
 * Tracks dash state per server player and, at the end of each player tick, drops a player's entry
 * once its state reports inactive. It also turns yaw and pitch in degrees into a look vector.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.phys.Vec3
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import java.util.WeakHashMap
import kotlin.math.cos
import kotlin.math.sin

@Suppress("DEPRECATION")
internal object PlayerDashHandler {
    /**
     * Weak keys let a player's entry disappear once nothing else references that player, even
     * without a remove call.
     */
    val activeDashes: WeakHashMap<ServerPlayer, DashState> = WeakHashMap()

    @SubscribeEvent
    fun onPlayerTick(event: TickEvent.PlayerTickEvent) {
        if (event.phase != TickEvent.Phase.END) return
        if (event.player.m_9236_().f_46443_) return
        // Players that are not ServerPlayer instances never reach the state lookup.
        val player = event.player as? ServerPlayer ?: return
        val state = activeDashes[player] ?: return
        // Drop the entry once the dash has finished
        if (!state.isActive()) {
            activeDashes.remove(player)
        }
    }

    fun getLookVector(yaw: Float, pitch: Float): Vec3 {
        // Pitch is negated so a positive pitch gives a negative y. For example, yaw 0 and pitch 0
        // give (0, 0, 1), and yaw 90 gives about (-1, 0, 0).
        val yawRad = yaw * (Math.PI.toFloat() / 180f)
        val pitchRad = -pitch * (Math.PI.toFloat() / 180f)
        val horizontal = cos(pitchRad)
        return Vec3(
            -sin(yawRad.toDouble()) * horizontal,
            sin(pitchRad.toDouble()),
            cos(yawRad.toDouble()) * horizontal
        ).m_82541_()
    }
}
