// Stand-in for MythicMobs' BukkitAdapter: wraps Bukkit entities for the plugin.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.adapters.AbstractEntity;
import org.bukkit.entity.Entity;

public class BukkitAdapter {
    public static AbstractEntity adapt(Entity entity) { return new AbstractEntity(entity); }
}
