// Stand-in for Minecraft's FluidState: empty, or the full source of a liquid block.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState SOURCE = new FluidState();

    private FluidState() {}

    public boolean isEmpty() { return this == EMPTY; }
}
