// Stand-in for the loader's NetworkRegistry: makes the mod's channels and binds the one client in this process to its server player.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> channels = new ArrayList<>();
    private static ServerPlayer clientPlayer;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAcceptedVersions, serverAcceptedVersions);
        channels.add(channel);
        return channel;
    }

    // The client logs in as this player: each side must accept the other's channel versions
    public static void bindClient(ServerPlayer player) {
        for (SimpleChannel channel : channels)
            if (!channel.acceptsVersions()) throw new IllegalStateException("Channel " + channel.getName() + " refuses the other side's version");
        clientPlayer = player;
    }

    // The server player whose client runs in this process, or null
    public static ServerPlayer clientPlayer() { return clientPlayer; }
}
