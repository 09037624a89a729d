// Stand-in for the game's client: the local player, the level shown, the camera entity, the open screen, the GUI overlays,
// the renderers, the window, the main render target and the sound manager. It ticks and renders when the launcher says so;
// the inventory key opens the creative inventory in creative mode; each frame renders the level's entities through their
// renderers and keeps what it drew (item stacks, model render types) for the launcher to print; the camera's roll,
// applied to the view when the level is drawn, is kept from the last frame.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");

    public LocalPlayer f_91074_;
    public Level level;
    public Entity f_91075_;
    public Screen f_91080_;
    public float partialTick;
    public float cameraRoll;
    public final Font f_91062_ = new Font();
    public final TextureManager f_90987_ = new TextureManager();
    public final GameRenderer f_91063_;
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final ForgeGui gui;
    private final Window window;
    private final RenderTarget mainRenderTarget;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager;
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    public final List<Object> drawn = new ArrayList<>();

    public Minecraft(Window window, ResourceManager resourceManager) {
        this.window = window;
        this.resourceManager = resourceManager;
        this.mainRenderTarget = new TextureTarget(window.m_85441_(), window.m_85442_(), true, f_91002_);
        this.f_91063_ = new GameRenderer(this);
        this.gui = new ForgeGui(this);
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }
    public static Minecraft getInstance() { return m_91087_(); }

    public LocalPlayer getPlayer() { return f_91074_; }
    public Window m_91268_() { return window; }
    public RenderTarget m_91385_() { return mainRenderTarget; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public ResourceManager m_91098_() { return resourceManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public SoundManager m_91106_() { return soundManager; }

    // The local player mirrors the given server player, in its level, and the camera follows it
    public void setPlayer(ServerPlayer player) {
        level = player.m_9236_();
        f_91074_ = new LocalPlayer(player);
        f_91075_ = f_91074_;
    }

    public void m_91152_(Screen screen) { setScreen(screen); }

    public void setScreen(Screen screen) {
        if (f_91080_ != null) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) f_91074_.mirror();
        while (keyInventory.m_90859_())
            if (f_91080_ == null && f_91074_ != null && f_91074_.m_7500_()) setScreen(new CreativeModeInventoryScreen(f_91074_));
        f_91063_.tick();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // One frame: the camera is set up (its angles open to listeners), the overlays and the open screen render, then the screen's render event is posted
    public void render(float partialTick, int mouseX, int mouseY) {
        this.partialTick = partialTick;
        drawn.clear();
        if (f_91075_ != null) {
            Camera camera = f_91063_.getMainCamera();
            camera.m_90575_(level, f_91075_, false, false, partialTick);
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partialTick, camera.m_90590_(), camera.m_90589_(), 0f);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.setRotation(angles.getYaw(), angles.getPitch());
            cameraRoll = angles.getRoll();
        }
        if (level != null)
            for (Entity entity : level.getAllEntities()) {
                @SuppressWarnings("unchecked") EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) entityRenderers.get(entity.m_6095_());
                if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), renderBuffers.m_110104_(), 0xF000F0);
            }
        GuiGraphics graphics = new GuiGraphics();
        gui.render(graphics, partialTick);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, graphics));
        }
    }
}
