// Stand-in for Minecraft's BlockState: a block in the level, with the questions the mod asks of it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public Holder<Block> m_222976_() { return block.builtInRegistryHolder(); }

    public boolean m_204336_(TagKey<Block> tag) { return m_222976_().m_203656_(tag); }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public boolean m_278721_() { return block.isLiquid(); }

    /**
     * This stub ignores the level, position and face and answers by solidity alone, while the game
     * tests the block's shape on that face.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return block.isSolid(); }

    public FluidState getFluidState() { return block.isLiquid() ? FluidState.SOURCE : FluidState.EMPTY; }

    public VoxelShape getCollisionShape() { return block.isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY; }

    @Override
    public String toString() { return block.toString(); }
}
