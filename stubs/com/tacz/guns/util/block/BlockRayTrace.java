// Stand-in for the gun mod's BlockRayTrace: a level clip in which the blocks tagged for bullets to fly through count as air.
package com.tacz.guns.util.block;

import com.tacz.guns.init.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockRayTrace {
    public static BlockHitResult rayTraceBlocks(Level level, ClipContext context) {
        BlockGetter passable = (BlockPos pos) -> {
            BlockState state = level.m_8055_(pos);
            return state.m_204336_(ModBlocks.BULLET_IGNORE_BLOCKS) ? Blocks.f_50016_.defaultBlockState() : state;
        };
        return passable.m_45547_(context);
    }
}
