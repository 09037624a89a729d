// Stand-in for Minecraft's ByteTag: an immutable byte NBT value (type id TAG_BYTE).
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte value;

    public ByteTag(byte value) { this.value = value; }

    public byte getId() { return TAG_BYTE; }

    public Number getAsNumber() { return value; }

    public String toString() { return value + "b"; }
}
