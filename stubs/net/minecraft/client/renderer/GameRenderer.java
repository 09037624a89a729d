// Stand-in for the game's GameRenderer: holds the main camera, the hand flag and the light texture; builds projection matrices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import group.taczexpands.client.accessor.IAccessorGameRenderer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import org.joml.Matrix4f;

public class GameRenderer implements IAccessorGameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    public static final float DEPTH_FAR = 1024f;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();
    protected boolean renderHand = true;

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
    public static ShaderInstance m_172817_() { return POSITION_TEX; }

    public Camera getMainCamera() { return mainCamera; }
    public LightTexture m_109154_() { return lightTexture; }
    public void m_172736_(boolean renderHand) { this.renderHand = renderHand; }
    @Override public boolean taczexpands$getRenderHand() { return renderHand; }

    /**
     * The far plane is fixed here; the game derives it from the render distance and applies its
     * zoom.
     */
    public Matrix4f m_253088_(double fov) {
        Window window = minecraft.m_91268_();
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) window.m_85441_() / window.m_85442_(), 0.05f, DEPTH_FAR);
    }

    public void m_252879_(Matrix4f projection) { RenderSystem.setProjectionMatrix(projection); }

    /**
     * Only the camera ticks; the game also updates fov and lighting.
     */
    public void tick() { mainCamera.tick(); }
}
