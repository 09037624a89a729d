// Stand-in for the gun mod's ClientAssetsManager: the client assets loaded from gun packs, by id; the pack infos by namespace.
package com.tacz.guns.client.resource;

import com.tacz.guns.api.client.animation.ObjectAnimation;
import com.tacz.guns.client.resource.pojo.PackInfo;
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO;
import group.taczexpands.client.accessor.IAccessorClientAssetsManager;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.sound.sampled.AudioFormat;
import net.minecraft.resources.ResourceLocation;

public class ClientAssetsManager implements IAccessorClientAssetsManager {
    public static final ClientAssetsManager INSTANCE = new ClientAssetsManager();

    public final Map<ResourceLocation, BedrockModelPOJO> bedrockModels = new HashMap<>();
    public final Map<ResourceLocation, List<ObjectAnimation>> bedrockAnimations = new HashMap<>();
    public final Map<ResourceLocation, List<ObjectAnimation>> gltfAnimations = new HashMap<>();
    public final Map<ResourceLocation, SoundData> soundBuffers = new HashMap<>();
    public final Map<ResourceLocation, GunDisplayInstance> gunDisplays = new HashMap<>();
    public final Map<String, PackInfo> packInfos = new LinkedHashMap<>();

    public BedrockModelPOJO getBedrockModelPOJO(ResourceLocation id) { return bedrockModels.get(id); }
    public List<ObjectAnimation> getBedrockAnimations(ResourceLocation id) { return bedrockAnimations.get(id); }
    public List<ObjectAnimation> getGltfAnimation(ResourceLocation id) { return gltfAnimations.get(id); }
    public SoundData getSoundBuffers(ResourceLocation id) { return soundBuffers.get(id); }
    public GunDisplayInstance getGunDisplay(ResourceLocation gunId) { return gunDisplays.get(gunId); }
    @Override public Map<String, PackInfo> taczexpands$getAllPackInfo() { return packInfos; }

    public record SoundData(ByteBuffer byteBuffer, AudioFormat audioFormat) {}
}
