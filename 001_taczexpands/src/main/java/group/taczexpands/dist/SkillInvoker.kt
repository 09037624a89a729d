/*
 * Runs a MythicMobs skill by name from one Minecraft entity at another, optionally passing string
 * parameters along with it.
 */
package group.taczexpands.dist

import io.lumine.mythic.bukkit.BukkitAdapter
import io.lumine.mythic.bukkit.MythicBukkit
import io.lumine.mythic.core.skills.SkillMetadataImpl
import io.lumine.mythic.core.skills.SkillTriggers

import kotlin.jvm.optionals.getOrNull

import net.minecraft.world.entity.Entity

object SkillInvoker {
    /**
     * 执行技能
     * @param skillName [String]
     * @param caster [Entity]
     * @param target [Entity]
     * @param map [Map]<[String], [String]>?
     */
    fun runSkill(skillName: String,caster: Entity,target: Entity, map: Map<String, String>? = null) {
        val skillManager = MythicBukkit.inst().skillManager
        // An unknown skill name yields an empty Optional, so nothing runs and no error is raised.
        skillManager.getSkill(skillName).getOrNull()?.run {
            // Both entities are adapted through their Bukkit views so MythicMobs can use them as
            // caster and target under the API trigger.
            val metadata = SkillMetadataImpl(
                SkillTriggers.API,
                skillManager.getCaster(BukkitAdapter.adapt(caster.bukkitEntity)),
                BukkitAdapter.adapt(target.bukkitEntity))
            map?.let(metadata::setParameters)
            execute(metadata)
        }
    }
}
