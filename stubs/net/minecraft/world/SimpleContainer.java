// Stand-in for Minecraft's SimpleContainer: a container that holds its stacks in a list.
package net.minecraft.world;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/**
 * Stores the stack as given, unlike Minecraft's, which caps its size and marks the container
 * changed.
 */
public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.f_41583_);
        items = Arrays.asList(slots);
    }

    public int m_6643_() { return items.size(); }

    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }

    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
}
