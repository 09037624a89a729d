package group.taczexpands.dist

// A skill action, read from YAML through the polymorphic `yaml` module
interface Effect {
    val delay: Int?

    // Builds the node (selected targets) the action runs on
    fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode = TreeNode.EMPTY

    fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode)

    // Builds the node now, then runs on it after `delay` ticks (at once without a delay)
    fun execute(trigger: ExpandTrigger, context: ActionContext) {
        val node = start(trigger, context)
        val ticks = delay ?: 0
        if (ticks > 0) scheduleShotWithoutCallback(trigger, context.player, ticks) { execute(trigger, context, node) }
        else execute(trigger, context, node)
    }
}
