// Stand-in for Minecraft's ServerEntity: how often a tracked entity's state is sent to watching players.
package net.minecraft.server.level;

import group.taczexpands.server.mixin.accessor.IAccessorServerEntity;
import net.minecraft.world.entity.Entity;

public class ServerEntity implements IAccessorServerEntity {
    private final Entity entity;
    private int updateInterval;

    public ServerEntity(Entity entity, int updateInterval) {
        this.entity = entity;
        this.updateInterval = updateInterval;
    }

    @Override public void setUpdateInterval(int updateInterval) { this.updateInterval = updateInterval; }
}
