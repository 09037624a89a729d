// Stand-in for the gun mod's ModBlocks: the gun smith table, registered when this class loads, and the tag of blocks that
// bullets fly through.
package com.tacz.guns.init;

import com.tacz.guns.block.GunSmithTableBlock;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "tacz");
    public static final RegistryObject<GunSmithTableBlock> GUN_SMITH_TABLE = BLOCKS.register("gun_smith_table", GunSmithTableBlock::new);
    public static final TagKey<Block> BULLET_IGNORE_BLOCKS = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("tacz", "bullet_ignore"));

    static { BLOCKS.register(MinecraftForge.EVENT_BUS); }
}
