// Stand-in for Bukkit's Entity: the Bukkit face of a game entity, holding that entity.
package org.bukkit.entity;

public class Entity {
    private final net.minecraft.world.entity.Entity handle;

    public Entity(net.minecraft.world.entity.Entity handle) { this.handle = handle; }

    public net.minecraft.world.entity.Entity getHandle() { return handle; }
}
