// Stand-in for Minecraft's SimplePreparableReloadListener: prepare reads the resources into a value, apply takes it.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public Runnable reload(ResourceManager manager) {
        T prepared = m_5944_(manager, ProfilerFiller.EMPTY);
        return () -> m_5787_(prepared, manager, ProfilerFiller.EMPTY);
    }
}
