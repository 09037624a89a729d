// Stand-in for Minecraft's TagParser: reads SNBT (the text the tags' toString writes) into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(?:[0-9]+\\.?|[0-9]*\\.[0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private final StringReader reader;

    public TagParser(StringReader reader) { this.reader = reader; }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(new StringReader(text));
        CompoundTag tag = parser.readStruct();
        parser.reader.skipWhitespace();
        if (parser.reader.canRead()) throw parser.reader.error("Unexpected trailing data");
        return tag;
    }

    public Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw reader.error("Expected value");
        char c = reader.peek();
        if (c == '{') return readStruct();
        if (c == '[') return readList();
        if (c == '"' || c == '\'') return new StringTag(reader.readQuotedString());
        String token = reader.readUnquotedString();
        if (token.isEmpty()) throw reader.error("Expected value");
        return typed(token);
    }

    private static Tag typed(String s) {
        try {
            char suffix = Character.toLowerCase(s.charAt(s.length() - 1));
            String body = s.substring(0, s.length() - 1);
            if (INT.matcher(body).matches()) {
                if (suffix == 'b') return new ByteTag(Byte.parseByte(body));
                if (suffix == 's') return new ShortTag(Short.parseShort(body));
                if (suffix == 'l') return new LongTag(Long.parseLong(body));
            }
            if (DECIMAL.matcher(body).matches()) {
                if (suffix == 'f') return new FloatTag(Float.parseFloat(body));
                if (suffix == 'd') return new DoubleTag(Double.parseDouble(body));
            }
            if (INT.matcher(s).matches()) return new IntTag(Integer.parseInt(s));
            // Unsuffixed decimals need no dot here, so 007 or 1e5 becomes a double, while
            // Minecraft's parser needs the dot and keeps such tokens as strings.
            if (DECIMAL.matcher(s).matches()) return new DoubleTag(Double.parseDouble(s));
        } catch (NumberFormatException ignored) {
            // out of range: kept as text
        }
        if (s.equalsIgnoreCase("true")) return new ByteTag((byte) 1);
        if (s.equalsIgnoreCase("false")) return new ByteTag((byte) 0);
        return new StringTag(s);
    }

    public CompoundTag readStruct() throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.readString();
            if (key.isEmpty()) throw reader.error("Expected key");
            reader.skipWhitespace();
            reader.expect(':');
            tag.m_128365_(key, readValue());
            if (!separator()) break;
        }
        reader.expect('}');
        return tag;
    }

    private boolean separator() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    private Tag readList() throws CommandSyntaxException {
        reader.expect('[');
        reader.skipWhitespace();
        if (reader.canRead(2) && reader.peek(1) == ';' && "BIL".indexOf(reader.peek()) >= 0) return readArray(reader.read());
        ListTag list = new ListTag();
        while (reader.canRead() && reader.peek() != ']') {
            Tag value = readValue();
            if (!list.isEmpty() && value.getId() != list.getElementType()) throw reader.error("Mixed list element types");
            list.add(value);
            if (!separator()) break;
        }
        reader.expect(']');
        return list;
    }

    private Tag readArray(char kind) throws CommandSyntaxException {
        reader.skip();
        List<Number> values = new ArrayList<>();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            // Any number is taken and narrowed to the array's kind, so 300 in a B array wraps to
            // 44, while Minecraft's parser throws unless each element already has the array's
            // element type.
            if (!(readValue() instanceof NumericTag n)) throw reader.error("Expected a number in the array");
            values.add(n.getAsNumber());
            if (!separator()) break;
        }
        reader.expect(']');
        int size = values.size();
        if (kind == 'B') {
            byte[] a = new byte[size];
            for (int i = 0; i < size; i++) a[i] = values.get(i).byteValue();
            return new ByteArrayTag(a);
        }
        if (kind == 'I') return new IntArrayTag(values.stream().mapToInt(Number::intValue).toArray());
        return new LongArrayTag(values.stream().mapToLong(Number::longValue).toArray());
    }
}
