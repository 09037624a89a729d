package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

// The loaded skills by trigger, the shared condition chains and action groups, and per player the cancelled skills
// and the firings that reverse actions will undo
object ChainRegistry {
    private val skills = mutableMapOf<SwitchEventType, MutableList<ExpandTrigger>>()
    private val chains = mutableMapOf<String, ConditionConfig>()
    val groups = mutableMapOf<String, ChainAction>()
    private val cancelled = mutableMapOf<ServerPlayer, MutableList<SkillCancelStatus>>()
    private val reverseContexts = mutableMapOf<ServerPlayer, MutableList<ReverseContext>>()

    fun getChains(): Map<String, ConditionConfig> = chains

    fun register(data: SkillData) {
        data.skills.map(::ExpandTrigger).forEach { skills.getOrPut(it.trigger) { mutableListOf() } += it }
        data.chains.forEach { chains[it.name] = it }
        groups += data.groups
    }

    fun clear() {
        skills.clear()
        chains.clear()
        groups.clear()
        reverseContexts.clear()
    }

    // Runs each skill of this trigger that isn't cancelled and whose conditions hold (slot: the inventory slot the
    // hot bar and signal triggers look at); a skill with reverse actions remembers the firing
    fun trigger(type: SwitchEventType, context: ActionContext, slot: Int = -1) {
        for (skill in skills[type].orEmpty()) {
            if (isBlocked(context.player, skill)) continue
            val fired = try {
                skill.checkConditions(context, slot) && skill.onTrigger(context)
            } catch (e: Exception) {
                logger.error("Skill ${skill.config.name} failed", e)
                false
            }
            if (!skill.config.hasReverseActions()) continue
            val pair = SkillMagicNumPair(skill, slot)
            val list = reverseContexts.getOrPut(context.player) { mutableListOf() }
            list.removeIf { it.skillMagicNumPair == pair }
            list += ReverseContext(pair).also { it.context = context; it.failed = !fired }
        }
    }

    fun fire(type: SwitchEventType, context: ActionContext) = trigger(type, context)

    fun fireEvent(type: SwitchEventType, context: ActionContext, slot: Int = -1) = trigger(type, context, slot)

    // The state that `type` entered ends: the skills that fired on it run their reverse actions on that firing's context
    fun fireSwitch(type: SwitchEventType, context: ActionContext, slot: Int = -1) {
        val list = reverseContexts[context.player] ?: return
        for (reverse in list.filter { it.skillMagicNumPair.skill.trigger == type && it.skillMagicNumPair.slot == slot }) {
            list.remove(reverse)
            if (!reverse.failed) reverse.skillMagicNumPair.skill.runActionsIfEnabled(reverse.context)
        }
    }

    fun fireUnderBarrelEvent(type: SwitchEventType, context: ActionContext, slot: Int) = fireSwitch(type, context, slot)

    // Stops the player's pending tasks of the skill and blocks it for `duration` ticks
    fun cancelSkill(player: ServerPlayer, skill: String, duration: Int) {
        ModCore.scheduledTasks.filter { it.player == player && it.trigger?.config?.name == skill }.forEach { it.cancelled = true }
        cancelled.getOrPut(player) { mutableListOf() } += SkillCancelStatus(skill, duration)
    }

    fun isBlocked(player: ServerPlayer, trigger: ExpandTrigger): Boolean =
        cancelled[player].orEmpty().any { it.skill == trigger.config.name }

    fun tick() = cancelled.values.forEach { statuses -> statuses.removeIf { --it.duration <= 0 } }
}
