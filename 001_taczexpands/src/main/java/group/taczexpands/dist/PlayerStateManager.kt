package group.taczexpands.dist

import java.util.WeakHashMap
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.Vec3

// Per-player missile lock state
object PlayerStateManager {
    private val states = WeakHashMap<ServerPlayer, PlayerState>()

    fun getState(player: ServerPlayer): PlayerState = states.getOrPut(player) { PlayerState() }

    class PlayerState {
        private var lockingTarget: Entity? = null
        private var lockingTicks = 0
        private var lockLostTicks = 0
        private var pendingTarget: Entity? = null
        private var designatedTarget: Entity? = null
        private var designatedPos: Vec3? = null
        private var displayTargetId = 0
        private var displayLockTime = 1
        private val shown = IntArray(3)

        fun getLockingTarget(): Entity? = lockingTarget

        // Setting the same target again counts one more tick of locking; another target starts over
        fun setLockingTarget(target: Entity?) {
            lockingTicks = if (target != null && target == lockingTarget) lockingTicks + 1 else 0
            lockingTarget = target
        }

        fun getLockingTicks(): Int = lockingTicks

        fun getLockLostTicks(): Int = lockLostTicks

        fun setLockLostTicks(ticks: Int) { lockLostTicks = ticks }

        fun getPendingTarget(): Entity? = pendingTarget

        fun setPendingTarget(target: Entity?) { pendingTarget = target }

        fun getDesignatedTarget(): Entity? = designatedTarget

        fun getDesignatedPos(): Vec3? = designatedPos

        fun setDisplayTargetId(id: Int) { displayTargetId = id }

        fun setDisplayLockTime(ticks: Int) { displayLockTime = ticks }

        // Sends the player's client what changed on its lock display: the target's id, the lock time needed and the lock
        // time so far (up to the time needed); a new target starts the client's time over
        fun sendDisplay(player: ServerPlayer) {
            val display = intArrayOf(displayTargetId, displayLockTime, minOf(lockingTicks, displayLockTime))
            val actions = arrayOf(AnimationRequest.Action.BindTarget, AnimationRequest.Action.BindLockingTime, AnimationRequest.Action.BindCurrentLockingTime)
            for (i in display.indices) {
                if (display[i] == shown[i]) continue
                shown[i] = display[i]
                if (i == 0) shown[2] = 0
                NetworkSender.sendToPlayer(AnimationRequest(actions[i], display[i]), player)
            }
        }
    }
}
