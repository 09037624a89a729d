/*
 * Expands PlaceholderAPI placeholders in text for a player, using its Bukkit entity cast to a
 * Bukkit player.
 */
package group.taczexpands.dist

import me.clip.placeholderapi.PlaceholderAPI
import net.minecraft.world.entity.player.Player

object PlaceholderHelper {

    fun replacePlaceholders(player: Player, content: String): String {
        return PlaceholderAPI.setPlaceholders(EntityBridge.toBukkitEntity(player) as org.bukkit.entity.Player, content)
    }
}
