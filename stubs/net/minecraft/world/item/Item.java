// Stand-in for Minecraft's Item: its stack size; its id and numeric id come from the item registry.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public static class Properties {
        private int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }

    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public Item m_5456_() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    public static int m_41393_(Item item) { return item == null ? 0 : ForgeRegistries.ITEMS.getID(item); }

    public Holder.Reference<Item> builtInRegistryHolder() { return ForgeRegistries.ITEMS.getDelegateOrThrow(this); }

    /**
     * An unregistered item gives item.unregistered here. Minecraft's item registry defaults to
     * air, so such an item would take the air key's name.
     */
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }
}
