// Stand-in for the game's RenderSystem: keeps the matrices and shader colour the mod reads back; draws nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class RenderSystem {
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private static Matrix3f inverseViewRotationMatrix = new Matrix3f();
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    private RenderSystem() {}

    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public static void setProjectionMatrix(Matrix4f matrix) { projectionMatrix = matrix; }
    public static Matrix4f getModelViewMatrix() { return modelViewMatrix; }
    public static Matrix3f getInverseViewRotationMatrix() { return inverseViewRotationMatrix; }
    public static void setInverseViewRotationMatrix(Matrix3f matrix) { inverseViewRotationMatrix = matrix; }
    public static void applyModelViewMatrix() {}

    public static float[] getShaderColor() { return shaderColor; }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    /**
     * setShader, setShaderTexture and the state switches below are empty in this stub. The game's
     * RenderSystem records the shader and texture and changes OpenGL depth, blend and scissor
     * state.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}

    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void depthMask(boolean mask) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}
    public static void enableScissor(int x, int y, int width, int height) {}
    public static void disableScissor() {}
}
