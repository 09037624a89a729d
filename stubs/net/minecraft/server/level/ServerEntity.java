// Stand-in for Minecraft's ServerEntity: how often a tracked entity's state is sent to watching players.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final Entity entity;
    private int updateInterval;

    public ServerEntity(Entity entity, int updateInterval) {
        this.entity = entity;
        this.updateInterval = updateInterval;
    }
}
