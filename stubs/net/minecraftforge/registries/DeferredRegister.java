// Stand-in for the loader's DeferredRegister: a mod's entries for one registry, made and registered when it is registered to the mod bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    // By registry key: the creative tabs' registry, or one the loader does not keep (the entries keep their values themselves)
    @SuppressWarnings("unchecked")
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key.equals(Registries.f_279569_) ? (IForgeRegistry<B>) (IForgeRegistry<?>) ForgeRegistries.CREATIVE_MODE_TABS : null, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(modid, name), registry);
        entries.put(entry, supplier);
        return entry;
    }

    // No registry event here: the entries are made at once
    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        entries.forEach((entry, supplier) -> {
            T value = supplier.get();
            ((RegistryObject<T>) entry).value = value;
            if (registry != null) registry.register(entry.getId(), value);
        });
    }
}
