// Stand-in for Minecraft's PackResources: one pack's files (root files and <type>/<namespace>/<path> resources), listed and opened.
package net.minecraft.server.packs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    IoSupplier<InputStream> m_8017_(String... elements);

    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);

    // Every resource of the namespace under the path
    void m_8031_(PackType type, String namespace, String path, ResourceOutput output);

    Set<String> m_5698_(PackType type);

    String m_5542_();

    @Override
    void close();

    default boolean isHidden() { return false; }

    // The "pack" section of pack.mcmeta; null when it is missing or unreadable
    default PackMetadataSection packMetadata() {
        IoSupplier<InputStream> meta = m_8017_("pack.mcmeta");
        if (meta == null) return null;
        try (Reader reader = new InputStreamReader(meta.m_247737_(), StandardCharsets.UTF_8)) {
            JsonObject pack = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("pack");
            return new PackMetadataSection(Component.Serializer.m_130701_(pack.get("description").toString()), pack.get("pack_format").getAsInt());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {}
}
