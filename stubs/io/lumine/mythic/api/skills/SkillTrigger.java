// Stand-in for MythicMobs' SkillTrigger: the cause a skill is cast for, by name.
package io.lumine.mythic.api.skills;

public record SkillTrigger(String name) {}
