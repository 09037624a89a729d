// Stand-in for the loader's SimpleChannel: registered messages are encoded, decoded by their index's decoder and handed to their handler on the other side at once.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public ResourceLocation getName() { return name; }

    /**
     * Both predicates test this channel's own version; Forge tests each side's predicate against
     * the version the other side reports.
     */
    public boolean acceptsVersions() { return clientAcceptedVersions.test(version.get()) && serverAcceptedVersions.test(version.get()); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        Message<M> message = new Message<>(index, encoder, decoder, handler, direction);
        byClass.put(type, message);
        byIndex.put(index, message);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer player = NetworkRegistry.clientPlayer();
        if (player != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, player);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = NetworkRegistry.clientPlayer();
        // Only the one bound client can receive; any other player the target reaches gets nothing,
        // where Forge sends to each of them.
        if (player != null && target.reaches(player)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    // Only the bound client's connection leads anywhere
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        ServerPlayer player = NetworkRegistry.clientPlayer();
        if (player != null && player.getConnection() != null && player.getConnection().connection == connection)
            deliver(message, direction, direction == NetworkDirection.PLAY_TO_SERVER ? player : null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> sent = (Message<M>) byClass.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        sent.encoder().accept(message, buf);
        Message<Object> received = (Message<Object>) byIndex.get(sent.index());
        if (received.direction().isPresent() && received.direction().get() != direction) {
            LoggerFactory.getLogger(SimpleChannel.class).error("Message {} dropped: it may not travel {}", sent.index(), direction);
            return;
        }
        // This context runs enqueued work at once on the calling thread, where Forge hands it to
        // the main game thread.
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(received.decoder().apply(buf), () -> context);
    }
}
