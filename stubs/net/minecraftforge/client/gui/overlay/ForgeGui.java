// Stand-in for the loader's ForgeGui: the in-game overlay layers, in order, rendered each frame at the GUI-scaled size;
// keeps what each layer drew in the last frame.
package net.minecraftforge.client.gui.overlay;

import com.mojang.blaze3d.platform.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    private final Minecraft minecraft;
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final Map<String, String> drawn = new LinkedHashMap<>();

    public ForgeGui(Minecraft minecraft) { this.minecraft = minecraft; }

    public void render(GuiGraphics graphics, float partialTick) {
        Window window = minecraft.m_91268_();
        drawn.clear();
        overlays.forEach((name, overlay) -> {
            int from = graphics.drawn.size();
            overlay.render(this, graphics, partialTick, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            if (graphics.drawn.size() > from) drawn.put(name, String.join("; ", graphics.drawn.subList(from, graphics.drawn.size())));
        });
    }
}
