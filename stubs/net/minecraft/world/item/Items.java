// Stand-in for Minecraft's Items: the empty item, registered when this class loads.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());

    static { ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "air"), AIR); }
}
