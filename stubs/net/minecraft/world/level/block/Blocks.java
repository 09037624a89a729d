// Stand-in for Minecraft's Blocks: a few blocks, registered under their ids when this class loads.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Only these nine blocks exist in this stub; the game registers hundreds more.
     */
    public static final Block f_50016_ = register("air", new Block(0f, 0f, false, false));
    public static final Block STONE = register("stone", new Block(1.5f, 6f, true, false));
    public static final Block DIRT = register("dirt", new Block(0.5f, 0.5f, true, false));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(0.6f, 0.6f, true, false));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(2f, 3f, true, false));
    public static final Block GLASS = register("glass", new Block(0.3f, 0.3f, true, false));
    public static final Block OBSIDIAN = register("obsidian", new Block(50f, 1200f, true, false));
    public static final Block BEDROCK = register("bedrock", new Block(-1f, 3600000f, true, false));
    public static final Block WATER = register("water", new Block(100f, 100f, false, true));

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
