// Stand-in for the game's ClientTooltipPositioner: places a tooltip on the screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {
}
