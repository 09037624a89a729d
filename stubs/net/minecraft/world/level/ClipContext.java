// Stand-in for Minecraft's ClipContext: a segment to clip against blocks, and whether fluids stop it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    public enum Block { COLLIDER }

    public enum Fluid { NONE, ANY }

    private final Vec3 from;
    private final Vec3 to;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    public Vec3 m_45702_() { return from; }

    public Vec3 m_45693_() { return to; }

    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) { return state.getCollisionShape(); }

    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) {
        // Any fluid counts as a whole block here. Minecraft uses the fluid's own shape, which is
        // lower when the fluid is not full height.
        return fluid == Fluid.ANY && !state.isEmpty() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }
}
