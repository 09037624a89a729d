// Stand-in for Minecraft's CreativeModeTab: a tab whose display items come from its supplier.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;
import net.minecraft.network.chat.Component;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final Supplier<Collection<ItemStack>> displayItems;

    public CreativeModeTab(Supplier<Collection<ItemStack>> displayItems) { this.displayItems = displayItems; }

    public Collection<ItemStack> m_260957_() { return displayItems.get(); }

    public static Builder m_257815_() { return new Builder(); }

    // A tab with a title and an icon; its items come from the mod's own listing
    public static class Builder {
        public Builder m_257941_(Component title) { return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(List::of); }
    }
}
