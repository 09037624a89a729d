// Stand-in for Minecraft's FloatTag: an immutable float NBT value (type id TAG_FLOAT).
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float value;

    public FloatTag(float value) { this.value = value; }

    public static FloatTag m_128566_(float value) { return new FloatTag(value); }

    public byte getId() { return TAG_FLOAT; }

    public Number getAsNumber() { return value; }

    public String toString() { return value + "f"; }
}
