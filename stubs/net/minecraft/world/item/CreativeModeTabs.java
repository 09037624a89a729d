// Stand-in for Minecraft's CreativeModeTabs: the tab the creative screen opens on, registered as the game's first tab.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class CreativeModeTabs {
    private static final CreativeModeTab BUILDING_BLOCKS = new CreativeModeTab(List::of);

    static { ForgeRegistries.CREATIVE_MODE_TABS.register(new ResourceLocation("building_blocks"), BUILDING_BLOCKS); }

    public static CreativeModeTab m_257543_() { return BUILDING_BLOCKS; }
}
