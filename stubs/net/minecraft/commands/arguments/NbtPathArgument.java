// Stand-in for Minecraft's NbtPathArgument: reads NBT paths (key, "quoted key", .child, [index], [] for all elements) and finds the tags they name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class NbtPathArgument {
    public static NbtPathArgument m_99487_() { return new NbtPathArgument(); }

    public NbtPath parse(StringReader reader) throws CommandSyntaxException {
        List<Function<Tag, List<Tag>>> nodes = new ArrayList<>();
        int start = reader.getCursor();
        boolean first = true;
        while (reader.canRead() && reader.peek() != ' ') {
            char c = reader.peek();
            if (c == '[') nodes.add(index(reader));
            else {
                if (!first) reader.expect('.');
                nodes.add(key(reader));
            }
            first = false;
        }
        if (nodes.isEmpty()) throw reader.error("Invalid NBT path element");
        return new NbtPath(reader.getString().substring(start, reader.getCursor()), nodes);
    }

    private static Function<Tag, List<Tag>> key(StringReader reader) throws CommandSyntaxException {
        String name;
        if (reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'')) name = reader.readQuotedString();
        else {
            int start = reader.getCursor();
            while (reader.canRead() && " \"'[]{}.".indexOf(reader.peek()) < 0) reader.skip();
            name = reader.getString().substring(start, reader.getCursor());
            if (name.isEmpty()) throw reader.error("Invalid NBT path element");
        }
        return tag -> tag instanceof CompoundTag c && c.get(name) != null ? List.of(c.get(name)) : List.of();
    }

    private static Function<Tag, List<Tag>> index(StringReader reader) throws CommandSyntaxException {
        reader.skip();
        if (reader.canRead() && reader.peek() == ']') {
            reader.skip();
            // Only a ListTag is expanded; the game's index nodes also reach into byte, int and
            // long array tags.
            return tag -> tag instanceof ListTag l ? new ArrayList<>(l) : List.of();
        }
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '-') reader.skip();
        while (reader.canRead() && Character.isDigit(reader.peek())) reader.skip();
        int i;
        try {
            i = Integer.parseInt(reader.getString().substring(start, reader.getCursor()));
        } catch (NumberFormatException e) {
            throw reader.error("Invalid NBT path element");
        }
        reader.expect(']');
        return tag -> {
            if (!(tag instanceof ListTag l)) return List.of();
            int at = i < 0 ? l.size() + i : i;
            return at >= 0 && at < l.size() ? List.of(l.get(at)) : List.of();
        };
    }

    public static class NbtPath {
        private final String original;
        private final List<Function<Tag, List<Tag>>> nodes;

        NbtPath(String original, List<Function<Tag, List<Tag>>> nodes) {
            this.original = original;
            this.nodes = nodes;
        }

        // Every tag the path reaches from root; none found is an error
        public List<Tag> m_99638_(Tag root) throws CommandSyntaxException {
            List<Tag> current = List.of(root);
            for (Function<Tag, List<Tag>> node : nodes) {
                List<Tag> next = new ArrayList<>();
                for (Tag t : current) next.addAll(node.apply(t));
                current = next;
            }
            if (current.isEmpty()) throw new CommandSyntaxException("Found no elements matching " + original, null, 0);
            return current;
        }

        public String toString() { return original; }
    }
}
