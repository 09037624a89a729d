// Stand-in for Minecraft's DoubleTag: an immutable double NBT value (type id TAG_DOUBLE).
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    public DoubleTag(double value) { this.value = value; }

    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }

    public byte getId() { return TAG_DOUBLE; }

    public Number getAsNumber() { return value; }

    public String toString() { return value + "d"; }
}
