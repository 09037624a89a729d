// Stand-in for MythicMobs' SkillTriggers: the trigger of skills cast through the API.
package io.lumine.mythic.core.skills;

import io.lumine.mythic.api.skills.SkillTrigger;

public class SkillTriggers {
    public static final SkillTrigger API = new SkillTrigger("API");
}
