// Stand-in for Minecraft's MinMaxBounds: a number range "a", "a..b", "..b" or "a..", either end open; tests whether a value lies in it.
package net.minecraft.advancements.critereon;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public abstract class MinMaxBounds<T extends Number> {
    protected final T min;
    protected final T max;

    protected MinMaxBounds(T min, T max) {
        this.min = min;
        this.max = max;
    }

    private static boolean atDots(StringReader r) { return r.canRead(2) && r.peek() == '.' && r.peek(1) == '.'; }

    private static <T extends Number> T number(StringReader r, Function<String, T> parse) throws CommandSyntaxException {
        int start = r.getCursor();
        while (r.canRead() && (Character.isDigit(r.peek()) || r.peek() == '-' || r.peek() == '.' && !atDots(r))) r.skip();
        String s = r.getString().substring(start, r.getCursor());
        if (s.isEmpty()) return null;
        try {
            return parse.apply(s);
        } catch (NumberFormatException e) {
            r.setCursor(start);
            throw r.error("Invalid number '" + s + "'");
        }
    }

    // {min, max} read from the reader; null for an open end
    protected static <T extends Number> Number[] read(StringReader r, Function<String, T> parse) throws CommandSyntaxException {
        int start = r.getCursor();
        T min = atDots(r) ? null : number(r, parse);
        T max = min;
        if (atDots(r)) {
            r.skip();
            r.skip();
            max = number(r, parse);
        }
        if (min == null && max == null) {
            r.setCursor(start);
            throw r.error("Expected value or range of values");
        }
        // A swapped range throws with the cursor left after the bounds, and a bad number resets it
        // only to that number's start, unlike Minecraft, which puts the cursor back to the start
        // of the whole range on every parse error.
        if (min != null && max != null && min.doubleValue() > max.doubleValue()) throw r.error("Min cannot be bigger than max");
        return new Number[]{min, max};
    }

    public static class Ints extends MinMaxBounds<Integer> {
        public Ints(Integer min, Integer max) { super(min, max); }

        public static Ints fromReader(StringReader r) throws CommandSyntaxException {
            Number[] b = read(r, Integer::parseInt);
            return new Ints((Integer) b[0], (Integer) b[1]);
        }

        public boolean m_55390_(int value) { return (min == null || min <= value) && (max == null || value <= max); }
    }

    public static class Doubles extends MinMaxBounds<Double> {
        public Doubles(Double min, Double max) { super(min, max); }

        public static Doubles fromReader(StringReader r) throws CommandSyntaxException {
            Number[] b = read(r, Double::parseDouble);
            return new Doubles((Double) b[0], (Double) b[1]);
        }

        public boolean m_154810_(double value) { return (min == null || min <= value) && (max == null || value <= max); }
    }
}
