// Stand-in for Minecraft's IntTag: an immutable int NBT value (type id TAG_INT).
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int value;

    public IntTag(int value) { this.value = value; }

    public byte getId() { return TAG_INT; }

    public Number getAsNumber() { return value; }

    public String toString() { return value + ""; }
}
