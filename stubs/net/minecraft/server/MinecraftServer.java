// Stand-in for Minecraft's MinecraftServer: levels by dimension, the player list, scoreboard, commands and registries; each tick posts the server tick events around ticking every level.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private int tickCount;

    // Its registries start with an empty damage type registry; it becomes the running server
    public MinecraftServer() {
        registryAccess.add(new Registry<>(Registries.f_268580_));
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    // The overworld is the server's first level
    public ServerLevel m_129783_() { return levels.isEmpty() ? null : levels.values().iterator().next(); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public Scoreboard m_129896_() { return scoreboard; }
    public Commands m_129892_() { return commands; }
    public RegistryAccess m_206579_() { return registryAccess; }
    public int m_129921_() { return tickCount; }
    public int getTickCount() { return m_129921_(); }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, m_129783_());
    }

    public void m_5705_(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTimeLeft, this));
        tickCount++;
        // Only levels tick here, while Minecraft's tick also handles connections, the player list
        // and autosaves.
        for (ServerLevel level : levels.values()) level.m_8793_(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTimeLeft, this));
    }
}
