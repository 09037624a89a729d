// Stand-in for Minecraft's ResourceManager: the resources of a stack of packs, the later pack winning.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    Set<String> m_7187_();

    // Every resource under the path (in every namespace) whose location passes the filter
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
}
