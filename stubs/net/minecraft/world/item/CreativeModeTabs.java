// Stand-in for Minecraft's CreativeModeTabs: the tab the creative screen opens on.
package net.minecraft.world.item;

import java.util.List;

public class CreativeModeTabs {
    private static final CreativeModeTab BUILDING_BLOCKS = new CreativeModeTab(List::of);

    public static CreativeModeTab m_257543_() { return BUILDING_BLOCKS; }
}
