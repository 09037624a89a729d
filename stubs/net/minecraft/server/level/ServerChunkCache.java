// Stand-in for Minecraft's ServerChunkCache: the level's chunk source, holding its chunk map.
package net.minecraft.server.level;

public class ServerChunkCache {
    public final ChunkMap f_8325_;

    public ServerChunkCache(ServerLevel level) { f_8325_ = new ChunkMap(level); }
}
