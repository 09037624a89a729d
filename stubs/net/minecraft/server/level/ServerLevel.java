// Stand-in for Minecraft's ServerLevel: a level of the server, with its players, chunk source and saved data; its tick ticks every entity;
// it records the particles it is asked to send (nothing is drawn).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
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
    // What the level sent its players to show: one entry a sendParticles call
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}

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

    // Records what was sent; the players within 32 blocks would show it, and their number is returned
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        return (int) players.stream().filter(p -> p.m_20275_(x, y, z) < 32 * 32).count();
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
