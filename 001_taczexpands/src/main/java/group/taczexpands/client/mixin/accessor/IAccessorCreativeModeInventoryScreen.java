/*
 * Returns the creative inventory screen's static selected tab, so callers need no screen instance.
 */
package group.taczexpands.client.mixin.accessor;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.CreativeModeTab;

public interface IAccessorCreativeModeInventoryScreen {
    static CreativeModeTab getSelectedTab() {
        return CreativeModeInventoryScreen.selectedTab;
    }
}
