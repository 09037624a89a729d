// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection, language and game mode.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import org.slf4j.LoggerFactory;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private String language = "en_us";

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerGamePacketListenerImpl getConnection() { return f_8906_; }
    public String getLanguage() { return language; }
    public void m_143403_(GameType mode) { gameMode = mode; }

    // System messages reach the player's chat, which is the log here
    @Override
    public void m_213846_(Component message) { LoggerFactory.getLogger("chat").info("[{}] {}", m_6302_(), message.getString()); }
}
