// Stand-in for Minecraft's Block: destroy time, explosion resistance, whether it is a full solid cube or a liquid, and its one state; a use does nothing.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block {
    private final float destroyTime;
    private final float explosionResistance;
    private final boolean solid;
    private final boolean liquid;
    private final BlockState defaultState = new BlockState(this);

    public Block(float destroyTime, float explosionResistance, boolean solid, boolean liquid) {
        this.destroyTime = destroyTime;
        this.explosionResistance = explosionResistance;
        this.solid = solid;
        this.liquid = liquid;
    }

    public BlockState defaultBlockState() { return defaultState; }

    public float defaultDestroyTime() { return destroyTime; }

    public float getExplosionResistance() { return explosionResistance; }

    public boolean isSolid() { return solid; }

    public boolean isLiquid() { return liquid; }

    // A player uses (right-clicks) the block: most blocks do nothing
    public void use(Level level, BlockPos pos, Player player) {}

    public Holder.Reference<Block> builtInRegistryHolder() { return ForgeRegistries.BLOCKS.getDelegateOrThrow(this); }

    @Override
    public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
