// Stand-in for the game's TextureManager: one texture object per location, made when first asked for.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture m_118506_(ResourceLocation location) {
        return textures.computeIfAbsent(location, l -> l.equals(TextureAtlas.f_118259_) ? new TextureAtlas(l) : new AbstractTexture(l));
    }
}
