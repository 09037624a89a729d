/*
 * Holds an action together with an optional duration and an optional entry trigger, both mutable.
 */
package group.taczexpands.dist

data class ActionCancelStatus(
    val action: ActionPacket.Action,
    var duration: Int?,
    var entryTrigger: SwitchEventType?
)
