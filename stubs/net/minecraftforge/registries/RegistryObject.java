// Stand-in for the loader's RegistryObject: a registry entry known by id, its value looked up (or set by a DeferredRegister) when asked.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final IForgeRegistry<? super T> registry;
    T value;

    RegistryObject(ResourceLocation id, IForgeRegistry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) { return new RegistryObject<>(id, registry); }

    public ResourceLocation getId() { return id; }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        T found = value != null ? value : registry == null ? null : (T) registry.getValue(id);
        if (found == null) throw new NullPointerException("Registry Object not present: " + id);
        return found;
    }
}
