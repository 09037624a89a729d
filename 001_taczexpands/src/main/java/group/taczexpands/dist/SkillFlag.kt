package group.taczexpands.dist

// The flags of a skill's `Flags`, each read from SkillFlags
enum class SkillFlag(val value: (SkillFlags) -> Any?) {
    COOLDOWN_TICKS({ it.cooldownTicks() }),
    COOLDOWN_GROUP({ it.cooldownGroup() }),
    PROBABILITY({ it.probability() }),
    REPEAT_COUNT({ it.repeatCount() }),
    REPEAT_INTERVAL({ it.repeatInterval() }),
    TICK_INTERVAL({ it.tickInterval() }),
    CONDITION_LOGIC({ it.conditionLogic() }),
    USE_REGEX({ it.useRegex() }),
}
