// Stand-in for the game's AbstractTexture: a texture known by its location, keeping its filter settings.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class AbstractTexture {
    protected final ResourceLocation location;
    protected boolean blur, mipmap;

    public AbstractTexture(ResourceLocation location) { this.location = location; }

    public void m_117960_(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
