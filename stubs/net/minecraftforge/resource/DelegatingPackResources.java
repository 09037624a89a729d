// Stand-in for the loader's DelegatingPackResources: one pack made of several, with its own metadata.
package net.minecraftforge.resource;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

public class DelegatingPackResources extends AbstractPackResources {
    private final PackMetadataSection packInfo;
    private final List<? extends PackResources> delegates;

    public DelegatingPackResources(String id, boolean isBuiltin, PackMetadataSection packInfo, List<? extends PackResources> packs) {
        super(id, isBuiltin);
        this.packInfo = packInfo;
        this.delegates = List.copyOf(packs);
    }

    @Override
    public PackMetadataSection packMetadata() { return packInfo; }

    /**
     * Returns the first non-null answer from the delegates, in list order. The loader's
     * DelegatingPackResources instead always returns null for root-level files.
     */
    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        for (PackResources pack : delegates) {
            IoSupplier<InputStream> found = pack.m_8017_(elements);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        for (PackResources pack : delegates) {
            IoSupplier<InputStream> found = pack.m_214146_(type, location);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        for (PackResources pack : delegates) pack.m_8031_(type, namespace, path, output);
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> namespaces = new HashSet<>();
        for (PackResources pack : delegates) namespaces.addAll(pack.m_5698_(type));
        return namespaces;
    }

    @Override
    public void close() { delegates.forEach(PackResources::close); }
}
