// Stand-in for the game's ItemRenderer: item rendering draws nothing; the last item drawn and its pose are kept, and the
// item goes to the frame's drawn list.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
    public ItemStack lastStack;
    public Matrix4f lastPose;

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        lastStack = stack;
        lastPose = new Matrix4f(poseStack.m_85850_().m_252922_());
        Minecraft.m_91087_().drawn.add(stack);
    }
}
