// Stand-in for Minecraft's ShortTag: an immutable short NBT value (type id TAG_SHORT).
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private final short value;

    public ShortTag(short value) { this.value = value; }

    public byte getId() { return TAG_SHORT; }

    public Number getAsNumber() { return value; }

    public String toString() { return value + "s"; }
}
