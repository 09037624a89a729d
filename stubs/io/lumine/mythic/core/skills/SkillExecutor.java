// Stand-in for MythicMobs' skill manager: skills registered by name, and casters for entities.
package io.lumine.mythic.core.skills;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.skills.Skill;
import io.lumine.mythic.api.skills.SkillCaster;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class SkillExecutor {
    private final Map<String, Skill> skills = new HashMap<>();

    public void registerSkill(String name, Skill skill) { skills.put(name, skill); }

    public Optional<Skill> getSkill(String name) { return Optional.ofNullable(skills.get(name)); }

    public SkillCaster getCaster(AbstractEntity entity) { return new SkillCaster(entity); }
}
