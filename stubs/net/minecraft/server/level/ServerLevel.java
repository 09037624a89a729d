// Stand-in for Minecraft's ServerLevel: a level of the server, with its players, chunk source and saved data; its tick ticks every entity.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    // Joins the server's levels
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        server.addLevel(this);
    }

    public MinecraftServer m_7654_() { return server; }
    public List<ServerPlayer> m_6907_() { return players; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Override public RegistryAccess m_9598_() { return server.m_206579_(); }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        chunkSource.f_8325_.addEntity(entity);
        return true;
    }

    public void m_8834_(ServerPlayer player) {
        if (m_7967_(player)) players.add(player);
    }

    public void m_8793_(BooleanSupplier hasTimeLeft) {
        tickTime();
        for (Entity entity : getAllEntities()) if (!entity.m_213877_()) entity.m_8119_();
        for (Entity gone : chunkSource.f_8325_.removeGone()) {
            players.remove(gone);
            gone.onRemovedFromWorld();
        }
    }
}
