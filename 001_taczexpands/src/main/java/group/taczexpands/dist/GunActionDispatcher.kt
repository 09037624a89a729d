package group.taczexpands.dist

import java.util.EnumMap

// The client's view of which key actions the server blocks, and for how many ticks (0: free)
object GunActionDispatcher {
    val states = EnumMap<ActionPacket.Action, Int>(ActionPacket.Action::class.java)

    fun onAim(state: Int) { states[ActionPacket.Action.Aim] = state }

    fun onMissileFire(state: Int) { states[ActionPacket.Action.MissileFire] = state }

    fun onRotate(state: Int) { states[ActionPacket.Action.Rotate] = state }

    fun onReload(state: Int) { states[ActionPacket.Action.Reload] = state }

    fun onInspect(state: Int) { states[ActionPacket.Action.Inspect] = state }

    fun onWalk(state: Int) { states[ActionPacket.Action.Walk] = state }

    fun onJump(state: Int) { states[ActionPacket.Action.Jump] = state }

    fun onSprint(state: Int) { states[ActionPacket.Action.Sprint] = state }

    fun onInventory(state: Int) { states[ActionPacket.Action.Inventory] = state }

    fun onFire(state: Int) { states[ActionPacket.Action.Fire] = state }

    // The client's shoot goes ahead only while the server lets the held missile gun fire
    fun canShoot() = (states[ActionPacket.Action.MissileFire] ?: 0) == 0
}
