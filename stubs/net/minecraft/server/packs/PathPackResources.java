// Stand-in for Minecraft's PathPackResources: a pack that is a folder.
package net.minecraft.server.packs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources extends AbstractPackResources {
    private final Path root;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        super(name, isBuiltin);
        this.root = root;
    }

    private static IoSupplier<InputStream> file(Path path) { return Files.isRegularFile(path) ? IoSupplier.create(path) : null; }

    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) { return file(root.resolve(String.join("/", elements))); }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        return file(root.resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_()));
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        Path namespaceRoot = root.resolve(type.m_10305_()).resolve(namespace);
        Path start = path.isEmpty() ? namespaceRoot : namespaceRoot.resolve(path);
        if (!Files.isDirectory(start)) return;
        try (Stream<Path> files = Files.walk(start)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                ResourceLocation location = ResourceLocation.m_214293_(namespace, namespaceRoot.relativize(file).toString().replace(File.separatorChar, '/'));
                if (location != null) output.accept(location, IoSupplier.create(file));
            });
        } catch (IOException e) {
            // A listing failure is thrown here; Minecraft's pack logs it and goes on.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        try (Stream<Path> dirs = Files.list(root.resolve(type.m_10305_()))) {
            // Any lowercase folder name counts as a namespace here; Minecraft keeps only valid
            // namespace names and warns about the others.
            return dirs.filter(Files::isDirectory).map(dir -> dir.getFileName().toString())
                    .filter(name -> name.equals(name.toLowerCase(Locale.ROOT))).collect(Collectors.toSet());
        } catch (IOException e) {
            return Set.of();
        }
    }

    @Override
    public void close() {}
}
