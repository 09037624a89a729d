// Stand-in for Minecraft's ItemDisplayContext: the places an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GROUND,
    FIXED
}
