// Stand-in for MythicMobs' SkillCaster: the entity that casts a skill.
package io.lumine.mythic.api.skills;

import io.lumine.mythic.api.adapters.AbstractEntity;

public class SkillCaster {
    private final AbstractEntity entity;

    public SkillCaster(AbstractEntity entity) { this.entity = entity; }

    public AbstractEntity getEntity() { return entity; }
}
