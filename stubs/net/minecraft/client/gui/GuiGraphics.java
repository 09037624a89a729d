// Stand-in for the game's GuiGraphics: holds the GUI pose stack; blits and item drawing are accepted and draw nothing, but
// fills and full blits are recorded, one line each, so that the launcher can print what was drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> drawn = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280246_(float r, float g, float b, float a) { RenderSystem.setShaderColor(r, g, b, a); }

    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        float[] color = RenderSystem.getShaderColor();
        drawn.add(String.format("blit %s %d %d %dx%d alpha %.2f", texture, x, y, width, height, color[3]));
    }

    // A rectangle of one ARGB colour
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { drawn.add(String.format("fill %d %d %d %d #%08x", x1, y1, x2, y2, color)); }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}

    public void m_280480_(ItemStack stack, int x, int y) {}

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }
}
