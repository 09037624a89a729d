// Stand-in for the gun mod's BedrockAnimatedModel: a model built from a bedrock model file; rendering draws nothing; the last render type and pose are kept,
// and the render type goes to the frame's drawn list.
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.guns.client.resource.pojo.model.BedrockVersion;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Matrix4f;

public class BedrockAnimatedModel {
    private final BedrockModelPOJO pojo;
    private final BedrockVersion version;

    public BedrockAnimatedModel(BedrockModelPOJO pojo, BedrockVersion version) {
        this.pojo = pojo;
        this.version = version;
    }

    public RenderType lastRenderType;
    public Matrix4f lastPose;

    public void render(PoseStack poseStack, ItemDisplayContext context, RenderType renderType, int light, int overlay) {
        lastRenderType = renderType;
        lastPose = new Matrix4f(poseStack.m_85850_().m_252922_());
        Minecraft.m_91087_().drawn.add(renderType);
    }
}
