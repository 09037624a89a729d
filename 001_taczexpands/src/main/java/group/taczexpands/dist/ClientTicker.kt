package group.taczexpands.dist

// The grapple hooks in play (PullEffect throws them): each server tick pulls by them and drops the finished ones
object ClientTicker {
    val entityHooks = ArrayList<EntityHook>()
    val grappleHookStates = ArrayList<GrappleHookState>()

    fun tick() {
        entityHooks.removeIf { it.removed || !it.update() }
        grappleHookStates.removeIf { !it.updateAndCheckFinished() }
    }
}
