/*
 * Holds state shared across the whole process: a mutable map, kept in insertion order, from a
 * (UUID, String) pair to an Integer, and one Random seeded from the clock when the class loads.
 * Both getters return the same live objects, so every caller sees the others' changes.
 */
package group.taczexpands.dist;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;
import kotlin.random.Random;
import kotlin.random.RandomKt;

import org.jetbrains.annotations.NotNull;

public final class GlobalCooldowns {
    @NotNull
    private static final Map<Pair<UUID, String>, Integer> GLOBAL_COOLDOWN_GROUP_MAP = new LinkedHashMap<Pair<UUID, String>, Integer>();
    @NotNull
    private static final Random GLOBAL_RANDOM = RandomKt.Random(System.currentTimeMillis());

    @NotNull
    public static final Map<Pair<UUID, String>, Integer> getCooldownGroupMap() {
        return GLOBAL_COOLDOWN_GROUP_MAP;
    }

    @NotNull
    public static final Random getGlobalRandom() {
        return GLOBAL_RANDOM;
    }
}
