// Stand-in for Minecraft's LongTag: an immutable long NBT value (type id TAG_LONG).
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long value;

    public LongTag(long value) { this.value = value; }

    public byte getId() { return TAG_LONG; }

    public Number getAsNumber() { return value; }

    public String toString() { return value + "L"; }
}
