// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), 4 armour, 1 offhand and the selected slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = slots(36);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) { this.f_35978_ = player; }

    private static List<ItemStack> slots(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.f_41583_);
        return Arrays.asList(slots);
    }

    public ItemStack m_36056_() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.f_41583_; }

    public int m_6643_() { return items.size() + armor.size() + offhand.size(); }

    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot >= 0 && slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    public ItemStack getItem(int slot) { return m_8020_(slot); }

    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot >= 0 && slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /**
     * Merging looks only at main slots in order. Whatever is left goes whole into the first empty
     * slot, even above the max stack size. Minecraft checks the selected and offhand slots first
     * and caps each slot at the stack's max size.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack held : items) {
            if (held.m_41619_() || !ItemStack.isSameItemSameTags(held, stack)) continue;
            int moved = Math.min(stack.m_41613_(), held.getMaxStackSize() - held.m_41613_());
            if (moved <= 0) continue;
            held.grow(moved);
            stack.shrink(moved);
            if (stack.m_41619_()) return true;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) continue;
            items.set(i, stack.m_41777_());
            stack.setCount(0);
            return true;
        }
        return false;
    }

    public int m_36022_(Predicate<ItemStack> matches, int maxCount, Container craftSlots) {
        int found = 0;
        for (int i = 0; i < m_6643_(); i++) found += clearOrCount(m_8020_(i), matches, maxCount, found);
        for (int i = 0; i < craftSlots.m_6643_(); i++) found += clearOrCount(craftSlots.m_8020_(i), matches, maxCount, found);
        return found;
    }

    // maxCount 0 only counts; a negative maxCount removes every match; else removes up to maxCount in all
    private static int clearOrCount(ItemStack stack, Predicate<ItemStack> matches, int maxCount, int found) {
        if (stack.m_41619_() || !matches.test(stack)) return 0;
        if (maxCount == 0) return stack.m_41613_();
        int taken = maxCount < 0 ? stack.m_41613_() : Math.min(maxCount - found, stack.m_41613_());
        stack.shrink(taken);
        return taken;
    }
}
