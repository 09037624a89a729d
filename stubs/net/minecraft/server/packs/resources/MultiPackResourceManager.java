// Stand-in for Minecraft's MultiPackResourceManager: a resource manager over a fixed list of packs (later packs win).
package net.minecraft.server.packs.resources;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<java.io.InputStream> stream = packs.get(i).m_214146_(type, location);
            if (stream != null) return Optional.of(new Resource(packs.get(i), stream));
        }
        return Optional.empty();
    }

    @Override
    public Set<String> m_7187_() {
        Set<String> namespaces = new HashSet<>();
        for (PackResources pack : packs) namespaces.addAll(pack.m_5698_(type));
        return namespaces;
    }

    /**
     * Files ending in .mcmeta are listed like any other file here; Minecraft's manager treats them
     * as metadata of the file they name and leaves them out.
     */
    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (PackResources pack : packs)
            for (String namespace : pack.m_5698_(type))
                pack.m_8031_(type, namespace, path, (location, stream) -> { if (filter.test(location)) found.put(location, new Resource(pack, stream)); });
        return found;
    }

    @Override
    public void close() { packs.forEach(PackResources::close); }
}
