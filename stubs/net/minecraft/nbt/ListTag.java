// Stand-in for Minecraft's ListTag: an ordered list of tags of one type (type id 9).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return TAG_LIST; }

    public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }

    public Tag get(int index) { return list.get(index); }

    public int size() { return list.size(); }

    /**
     * Any tag type is set or added here, unlike Minecraft's ListTag, which throws when it differs
     * from the element type already held.
     */
    public Tag set(int index, Tag tag) { return list.set(index, tag); }

    public void add(int index, Tag tag) { list.add(index, tag); }

    public Tag remove(int index) { return list.remove(index); }

    // A string element's text, another element's SNBT, or "" past the end
    public String m_128778_(int index) {
        return index < 0 || index >= list.size() ? "" : list.get(index).getAsString();
    }

    public double m_128772_(int index) { return index >= 0 && index < list.size() && list.get(index) instanceof DoubleTag d ? d.getAsDouble() : 0; }

    public float m_128775_(int index) { return index >= 0 && index < list.size() && list.get(index) instanceof FloatTag f ? f.getAsFloat() : 0; }

    public String getString(int index) { return m_128778_(index); }

    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.copy());
        return copy;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i > 0 ? "," : "").append(list.get(i));
        return sb.append(']').toString();
    }
}
