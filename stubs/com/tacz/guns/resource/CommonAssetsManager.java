// Stand-in for the gun mod's CommonAssetsManager: the guns, ammo and attachments loaded from gun pack files (JSON), and the Gson that reads them;
// the same files give the client its pack infos and gun models.
package com.tacz.guns.resource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.tacz.guns.client.resource.ClientAssetsManager;
import com.tacz.guns.client.resource.pojo.PackInfo;
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.AmmoIndexPOJO;
import com.tacz.guns.resource.pojo.AttachmentIndexPOJO;
import com.tacz.guns.resource.pojo.GunIndexPOJO;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class CommonAssetsManager {
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(ResourceLocation.class, new TypeAdapter<ResourceLocation>() {
        @Override public void write(JsonWriter out, ResourceLocation id) throws IOException { out.value(id == null ? null : id.toString()); }
        @Override public ResourceLocation read(JsonReader in) throws IOException { return new ResourceLocation(in.nextString()); }
    }).create();

    public static final Map<ResourceLocation, CommonGunIndex> GUNS = new LinkedHashMap<>();
    public static final Map<ResourceLocation, CommonAmmoIndex> AMMO = new LinkedHashMap<>();
    public static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENTS = new LinkedHashMap<>();

    // One gun pack file: {"guns": {id: GunIndexPOJO}, "ammo": {id: AmmoIndexPOJO}, "attachments": {id: AttachmentIndexPOJO}}
    private static class PackFile {
        @SerializedName("guns") Map<ResourceLocation, GunIndexPOJO> guns = Map.of();
        @SerializedName("ammo") Map<ResourceLocation, AmmoIndexPOJO> ammo = Map.of();
        @SerializedName("attachments") Map<ResourceLocation, AttachmentIndexPOJO> attachments = Map.of();
    }

    public static void load(Reader reader) {
        PackFile pack = GSON.fromJson(reader, PackFile.class);
        pack.guns.forEach((id, pojo) -> GUNS.put(id, new CommonGunIndex(pojo)));
        pack.ammo.forEach((id, pojo) -> AMMO.put(id, new CommonAmmoIndex(pojo)));
        pack.attachments.forEach((id, pojo) -> ATTACHMENTS.put(id, new CommonAttachmentIndex(pojo)));
        // The client loads the same packs: a pack info for each namespace, and for each gun its model, which these files
        // do not hold, so a blank placeholder (the new format, no geometry)
        ClientAssetsManager client = ClientAssetsManager.INSTANCE;
        Stream.of(pack.guns.keySet(), pack.ammo.keySet(), pack.attachments.keySet()).flatMap(Set::stream)
                .forEach(id -> client.packInfos.putIfAbsent(id.m_135827_(), new PackInfo(id.m_135827_())));
        pack.guns.keySet().forEach(id -> client.bedrockModels.put(id, new BedrockModelPOJO("1.12.0", null, "")));
    }

    // Every file named *.gunpack.json under the folder, in path order
    public static void loadFolder(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(p -> p.getFileName().toString().endsWith(".gunpack.json")).sorted().toList();
        }
        for (Path file : files) {
            try (Reader reader = Files.newBufferedReader(file)) { load(reader); }
        }
    }

    public static void clear() {
        GUNS.clear();
        AMMO.clear();
        ATTACHMENTS.clear();
        ClientAssetsManager.INSTANCE.packInfos.clear();
        ClientAssetsManager.INSTANCE.bedrockModels.clear();
    }
}
