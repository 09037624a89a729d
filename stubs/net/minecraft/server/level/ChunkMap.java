// Stand-in for Minecraft's ChunkMap: the level's tracked entities by id (each with its tracking range and server entity), and the players that see a chunk (those within view distance).
package net.minecraft.server.level;

import group.taczexpands.server.mixin.accessor.IAccessorChunkMap;
import group.taczexpands.server.mixin.accessor.IAccessorTrackedEntity;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap implements IAccessorChunkMap {
    private final ServerLevel level;
    private final Int2ObjectMap<TrackedEntity> entityMap = new Int2ObjectOpenHashMap<>();
    private final int viewDistance = 10;

    public class TrackedEntity implements IAccessorTrackedEntity {
        final ServerEntity serverEntity;
        final Entity entity;
        private int range;

        TrackedEntity(Entity entity) {
            this.entity = entity;
            serverEntity = new ServerEntity(entity, 3);
        }

        @Override public ServerEntity getServerEntity() { return serverEntity; }
        @Override public void setRange(int range) { this.range = range; }
    }

    public ChunkMap(ServerLevel level) { this.level = level; }

    @Override public Int2ObjectMap<TrackedEntity> getEntityMap() { return entityMap; }

    /**
     * A duplicate id is ignored here, while Minecraft's addEntity throws that the entity is
     * already tracked.
     */
    void addEntity(Entity entity) { entityMap.putIfAbsent(entity.m_19879_(), new TrackedEntity(entity)); }
    // Drops the removed entities and hands them back
    List<Entity> removeGone() {
        List<Entity> gone = new ArrayList<>();
        entityMap.values().removeIf(t -> t.entity.m_213877_() && gone.add(t.entity));
        return gone;
    }

    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean boundaryOnly) {
        List<ServerPlayer> seeing = new ArrayList<>();
        for (ServerPlayer player : level.m_6907_()) {
            ChunkPos at = new ChunkPos(player.m_20183_());
            // This uses a fixed square of radius 10 around the player's current chunk, while
            // Minecraft's range follows the server's view-distance setting.
            int d = Math.max(Math.abs(at.x - pos.x), Math.abs(at.z - pos.z));
            if (boundaryOnly ? d == viewDistance : d <= viewDistance) seeing.add(player);
        }
        return seeing;
    }
}
