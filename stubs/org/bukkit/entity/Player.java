// Stand-in for Bukkit's Player: a Bukkit entity with the permission nodes granted to it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

public class Player extends Entity {
    private final Set<String> permissions = new HashSet<>();

    public Player(net.minecraft.world.entity.player.Player handle) { super(handle); }

    public void addPermission(String node) { permissions.add(node); }

    public boolean hasPermission(String node) { return permissions.contains(node); }
}
