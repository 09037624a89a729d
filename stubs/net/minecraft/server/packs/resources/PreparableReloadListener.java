// Stand-in for Minecraft's PreparableReloadListener: prepares from the new resources; its apply step runs once every listener has prepared.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    // Prepares and returns the apply step
    Runnable reload(ResourceManager manager);
}
