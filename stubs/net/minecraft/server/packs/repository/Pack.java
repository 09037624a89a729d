// Stand-in for Minecraft's Pack: a pack found by a repository source, opened on demand, placed at the top or bottom of the stack.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class Pack {
    public enum Position { TOP, BOTTOM }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    private final String id;
    private final ResourcesSupplier resources;
    private final Position position;

    private Pack(String id, ResourcesSupplier resources, Position position) {
        this.id = id;
        this.resources = resources;
        this.position = position;
    }

    // Null when the pack has no readable metadata
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) {
        try (PackResources pack = resources.open(id)) {
            if (pack.packMetadata() == null) return null;
        }
        return new Pack(id, resources, position);
    }

    public String getId() { return id; }

    public PackResources open() { return resources.open(id); }

    public Position getDefaultPosition() { return position; }
}
