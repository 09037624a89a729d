// Stand-in for Forge's ForgeRegistry: keeps the entries of one registry in the order they were registered.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<? extends Registry<V>> registryKey;
    private final Map<ResourceLocation, V> byKey = new HashMap<>();
    private final Map<V, Holder.Reference<V>> holders = new IdentityHashMap<>();
    private final List<V> byId = new ArrayList<>();

    public ForgeRegistry(ResourceKey<? extends Registry<V>> registryKey) { this.registryKey = registryKey; }

    public void register(ResourceLocation key, V value) {
        if (byKey.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
        holders.put(value, new Holder.Reference<>(ResourceKey.m_135785_(registryKey, key), value));
        byId.add(value);
    }

    public boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }

    /**
     * A missing key gives null here; Forge gives the registry's default value, such as air for
     * blocks and items, and null only where there is none.
     */
    public V getValue(ResourceLocation key) { return byKey.get(key); }

    public ResourceLocation getKey(V value) {
        Holder.Reference<V> holder = holders.get(value);
        return holder == null ? null : holder.m_205785_().m_135782_();
    }

    public int getID(V value) { return byId.indexOf(value); }

    public List<V> getValues() { return List.copyOf(byId); }

    public Holder.Reference<V> getDelegateOrThrow(V value) {
        Holder.Reference<V> holder = holders.get(value);
        if (holder == null) throw new IllegalStateException("Unregistered " + value);
        return holder;
    }
}
