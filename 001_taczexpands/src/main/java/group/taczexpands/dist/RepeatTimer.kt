package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

// A task in ModCore.scheduledTasks: runs `action` once `interval` server ticks have passed (at the next tick at the
// soonest), again whenever the action reschedules it; endAction runs when it leaves the list, done or cancelled
class RepeatTimer(
    val trigger: ExpandTrigger?,
    val player: ServerPlayer?,
    val action: (timer: RepeatTimer) -> Unit,
    var interval: Int,
    var cancelled: Boolean = false,
    val endAction: ((timer: RepeatTimer) -> Unit)? = null,
) {
    private var rescheduled = false

    fun reschedule(interval: Int) {
        this.interval = interval
        rescheduled = true
    }

    // One server tick; true once the timer is done
    fun tick(): Boolean {
        if (!cancelled) {
            if (--interval > 0) return false
            rescheduled = false
            action(this)
            if (rescheduled && !cancelled) return false
        }
        endAction?.invoke(this)
        return true
    }
}
