// Stand-in for Minecraft's DimensionDataStorage: loads each SavedData from its saved tag or creates it; save() writes the dirty ones back, reload() loads them anew.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    // saved: the stored tags by name, kept by the caller so that a new storage over them reloads the data
    public DimensionDataStorage(Map<String, CompoundTag> saved) { this.saved = saved; }

    public DimensionDataStorage() { this(new HashMap<>()); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return data;
    }

    // As the game writes each file: a copy of the dirty data's tag, so that nothing stays shared with the loaded data
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            saved.put(name, data.m_7176_(new CompoundTag()).copy());
            data.setDirty(false);
        });
    }

    // As a restart of the level does: the loaded data go, and each is loaded again from what was saved
    public void reload() { cache.clear(); }
}
