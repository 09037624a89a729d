// Stand-in for MythicMobs' AbstractEntity: the plugin's wrapper around a Bukkit entity.
package io.lumine.mythic.api.adapters;

import org.bukkit.entity.Entity;

public class AbstractEntity {
    private final Entity entity;

    public AbstractEntity(Entity entity) { this.entity = entity; }

    public Entity getBukkitEntity() { return entity; }
}
