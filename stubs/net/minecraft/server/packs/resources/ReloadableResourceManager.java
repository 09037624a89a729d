// Stand-in for Minecraft's ReloadableResourceManager: keeps reload listeners; a reload swaps in new packs, prepares every listener, then applies them.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private final PackType type;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private MultiPackResourceManager resources;

    public ReloadableResourceManager(PackType type) {
        this.type = type;
        this.resources = new MultiPackResourceManager(type, List.of());
    }

    public void m_7217_(PreparableReloadListener listener) { listeners.add(listener); }

    /**
     * Everything runs at once on the calling thread here; Minecraft's reload takes executors and
     * returns a reload instance that prepares and applies the listeners asynchronously.
     */
    public void reload(List<PackResources> packs) {
        resources.close();
        resources = new MultiPackResourceManager(type, packs);
        List<Runnable> applySteps = new ArrayList<>();
        for (PreparableReloadListener listener : listeners) applySteps.add(listener.reload(resources));
        applySteps.forEach(Runnable::run);
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) { return resources.m_213713_(location); }

    @Override
    public Set<String> m_7187_() { return resources.m_7187_(); }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) { return resources.m_214159_(path, filter); }

    @Override
    public void close() { resources.close(); }
}
