// Stand-in for MythicMobs' plugin instance: holds the skill manager.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.core.skills.SkillExecutor;

public class MythicBukkit {
    private static final MythicBukkit INSTANCE = new MythicBukkit();
    private final SkillExecutor skillManager = new SkillExecutor();

    public static MythicBukkit inst() { return INSTANCE; }

    public SkillExecutor getSkillManager() { return skillManager; }
}
