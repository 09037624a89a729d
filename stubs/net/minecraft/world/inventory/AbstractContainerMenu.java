// Stand-in for Minecraft's AbstractContainerMenu: slots over containers; broadcasting records what changed.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private int stateId;

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /**
     * Only records changes here. Minecraft's broadcast also sends them to the client through the
     * menu's synchronizer.
     */
    public void m_38946_() {
        boolean changed = false;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).m_7993_();
            ItemStack seen = remoteSlots.get(i);
            if (now.m_41613_() != seen.m_41613_() || !ItemStack.isSameItemSameTags(now, seen)) {
                remoteSlots.set(i, now.m_41777_());
                changed = true;
            }
        }
        if (changed) stateId++;
    }

    public void m_6199_(Container container) { m_38946_(); }

    public int getStateId() { return stateId; }
}
