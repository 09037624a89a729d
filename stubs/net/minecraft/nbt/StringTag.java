// Stand-in for Minecraft's StringTag: an immutable string NBT value (type id 8), written quoted in SNBT.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    public StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    public byte getId() { return TAG_STRING; }

    public StringTag copy() { return this; }

    public String getAsString() { return value; }

    public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }

    public int hashCode() { return value.hashCode(); }

    public String toString() { return quote(value); }

    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
