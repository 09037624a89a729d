// Stand-in for Minecraft's TagManager (game): on each data reload, reads the packs' block and entity type tags (data/<ns>/tags/blocks|entity_types/<path>.json, {"values": [ids]}) and binds them to the registry holders.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class TagManager implements PreparableReloadListener {
    private static final List<Holder.Reference<?>> BOUND = new ArrayList<>();

    @Override
    public Runnable reload(ResourceManager manager) {
        Map<Holder.Reference<?>, Set<TagKey<?>>> tags = new HashMap<>();
        // Only block and entity type tags are read here; Minecraft's TagManager loads tags for
        // every registry.
        read(manager, "tags/blocks", Registries.f_256747_, ForgeRegistries.BLOCKS, tags);
        read(manager, "tags/entity_types", Registries.f_256939_, ForgeRegistries.ENTITY_TYPES, tags);
        return () -> {
            BOUND.forEach(holder -> bind(holder, Set.of()));
            BOUND.clear();
            tags.forEach(TagManager::bind);
            BOUND.addAll(tags.keySet());
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(Holder.Reference<?> holder, Set<TagKey<?>> tags) { ((Holder.Reference) holder).bindTags((Set) tags); }

    private static <T> void read(ResourceManager manager, String folder, ResourceKey<? extends Registry<T>> registry, IForgeRegistry<T> entries, Map<Holder.Reference<?>, Set<TagKey<?>>> tags) {
        manager.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            TagKey<T> tag = TagKey.m_203882_(registry, new ResourceLocation(file.m_135827_(), path.substring(folder.length() + 1, path.length() - 5)));
            try (Reader reader = resource.m_215508_()) {
                // Each value must be a plain id here, and unknown ids are skipped; Minecraft also
                // accepts #tag references and optional-entry objects, and fails the tag on an
                // unknown required id.
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    T entry = entries.getValue(new ResourceLocation(value.getAsString()));
                    if (entry != null) tags.computeIfAbsent(entries.getDelegateOrThrow(entry), h -> new HashSet<>()).add(tag);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
