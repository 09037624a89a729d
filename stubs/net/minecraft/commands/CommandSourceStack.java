// Stand-in for Minecraft's CommandSourceStack: who runs a command (server, level, entity, permission level, silence); each with… gives a changed copy.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandSourceStack {
    private static final Logger LOGGER = LoggerFactory.getLogger("server");
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permission;
    private final boolean silent;

    // The server's own source, at the highest permission level
    public CommandSourceStack(MinecraftServer server, ServerLevel level) { this(server, level, null, 4, false); }

    private CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permission, boolean silent) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permission = permission;
        this.silent = silent;
    }

    public CommandSourceStack m_81329_(Entity entity) { return new CommandSourceStack(server, level, entity, permission, silent); }

    public CommandSourceStack m_81324_() { return new CommandSourceStack(server, level, entity, permission, true); }

    public CommandSourceStack m_81325_(int permission) { return new CommandSourceStack(server, level, entity, permission, silent); }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }

    public Entity getEntity() { return entity; }

    public boolean hasPermission(int level) { return permission >= level; }

    // Feedback goes to the server log unless the source is silent
    public void m_243053_(Component message) { if (!silent) LOGGER.info(message.getString()); }
}
