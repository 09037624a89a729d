// Stand-in for MythicMobs' Skill: what a named skill does when cast.
package io.lumine.mythic.api.skills;

import io.lumine.mythic.core.skills.SkillMetadataImpl;

public interface Skill {
    void execute(SkillMetadataImpl metadata);
}
