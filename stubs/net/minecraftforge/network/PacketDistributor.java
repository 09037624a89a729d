// Stand-in for the loader's PacketDistributor: picks the players a message goes to.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(target -> p -> p == target);
    // Players in the entity's level watch it
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> p -> p != e && p.m_9236_() == e.m_9236_());
    /**
     * Forge limits both tracking targets to players whose clients track the entity, not every
     * player in its level.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> p -> p.m_9236_() == e.m_9236_());
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> p -> true);

    private final Function<T, Predicate<ServerPlayer>> players;

    private PacketDistributor(Function<T, Predicate<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(players.apply(target.get())); }

    public PacketTarget noArg() { return new PacketTarget(players.apply(null)); }

    public static class PacketTarget {
        private final Predicate<ServerPlayer> players;

        PacketTarget(Predicate<ServerPlayer> players) { this.players = players; }

        public boolean reaches(ServerPlayer player) { return players.test(player); }
    }
}
