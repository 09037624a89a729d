// Stand-in for Minecraft's FilePackResources: a pack that is a zip file.
package net.minecraft.server.packs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class FilePackResources extends AbstractPackResources {
    private final File file;
    private ZipFile zip;

    public FilePackResources(String name, File file, boolean isBuiltin) {
        super(name, isBuiltin);
        this.file = file;
    }

    private ZipFile zip() throws IOException {
        if (zip == null) zip = new ZipFile(file);
        return zip;
    }

    private IoSupplier<InputStream> entry(String name) {
        try {
            ZipFile z = zip();
            ZipEntry entry = z.getEntry(name);
            return entry == null || entry.isDirectory() ? null : () -> z.getInputStream(entry);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) { return entry(String.join("/", elements)); }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        return entry(type.m_10305_() + "/" + location.m_135827_() + "/" + location.m_135815_());
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        String namespacePrefix = type.m_10305_() + "/" + namespace + "/";
        String prefix = path.isEmpty() ? namespacePrefix : namespacePrefix + path + "/";
        try {
            ZipFile z = zip();
            for (ZipEntry entry : Collections.list(z.entries())) {
                if (entry.isDirectory() || !entry.getName().startsWith(prefix)) continue;
                ResourceLocation location = ResourceLocation.m_214293_(namespace, entry.getName().substring(namespacePrefix.length()));
                if (location != null) output.accept(location, () -> z.getInputStream(entry));
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> namespaces = new HashSet<>();
        try {
            for (ZipEntry entry : Collections.list(zip().entries())) {
                String[] parts = entry.getName().split("/");
                // Any entry folder name equal to its lowercase form counts as a namespace here;
                // Minecraft's pack keeps only names that pass its namespace character check and
                // logs a warning for the rest.
                if (parts.length > 2 && parts[0].equals(type.m_10305_()) && parts[1].equals(parts[1].toLowerCase(Locale.ROOT))) namespaces.add(parts[1]);
            }
        } catch (IOException ignored) {
        }
        return namespaces;
    }

    @Override
    public void close() {
        try {
            if (zip != null) zip.close();
        } catch (IOException ignored) {
        }
        zip = null;
    }
}
