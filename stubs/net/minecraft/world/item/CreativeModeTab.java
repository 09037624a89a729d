// Stand-in for Minecraft's CreativeModeTab: a tab whose display items come from its supplier.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final Supplier<Collection<ItemStack>> displayItems;

    public CreativeModeTab(Supplier<Collection<ItemStack>> displayItems) { this.displayItems = displayItems; }

    public Collection<ItemStack> m_260957_() { return displayItems.get(); }
}
