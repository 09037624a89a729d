// Stand-in for Forge's IForgeRegistry: ids to values and back, with a holder per entry.
package net.minecraftforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    // The entry's number, in the order of registration
    int getID(V value);

    // Every entry, in the order of registration
    java.util.List<V> getValues();

    Holder.Reference<V> getDelegateOrThrow(V value);
}
