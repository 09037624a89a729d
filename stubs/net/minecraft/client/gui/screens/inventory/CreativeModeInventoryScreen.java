// Stand-in for the game's creative inventory screen: the selected tab and a 9x5 picker over the tab's items, scrolled by row;
// the registered tabs lie eleven a row, 27 pixels apart from the screen's left, the first row above it and the next below, and a
// click on one selects it.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public static CreativeModeTab selectedTab = CreativeModeTabs.m_257543_();

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(), player.m_150109_(), Component.m_237113_(""));
        imageWidth = 195;
        imageHeight = 136;
    }

    @Override
    protected void init() {
        super.init();
        selectTab(selectedTab);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        List<CreativeModeTab> tabs = ForgeRegistries.CREATIVE_MODE_TABS.getValues();
        for (int i = 0; i < tabs.size(); i++) {
            int x = leftPos + 27 * (i % 11), y = i < 11 ? topPos - 28 : topPos + imageHeight;
            if (mouseX < x || mouseX >= x + 26 || mouseY < y || mouseY >= y + 28) continue;
            selectTab(tabs.get(i));
            return true;
        }
        return false;
    }

    public void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        menu.f_98639_.clear();
        menu.f_98639_.addAll(tab.m_260957_());
        menu.m_98642_(0f);
    }

    public static class ItemPickerMenu extends AbstractContainerMenu {
        private static final int ROWS = 5, COLUMNS = 9;
        public final List<ItemStack> f_98639_ = new ArrayList<>();
        private final SimpleContainer container = new SimpleContainer(ROWS * COLUMNS);

        public ItemPickerMenu() {
            for (int i = 0; i < ROWS * COLUMNS; i++) addSlot(new Slot(container, i, 9 + i % COLUMNS * 18, 18 + i / COLUMNS * 18));
        }

        // Shows the rows from the scroll position (0 = top, 1 = bottom) on
        public void m_98642_(float position) {
            int hiddenRows = Math.max(0, (f_98639_.size() + COLUMNS - 1) / COLUMNS - ROWS);
            int firstRow = Math.max(0, Math.round(position * hiddenRows));
            for (int i = 0; i < ROWS * COLUMNS; i++) {
                int index = firstRow * COLUMNS + i;
                container.m_6836_(i, index < f_98639_.size() ? f_98639_.get(index) : ItemStack.f_41583_);
            }
        }
    }
}
