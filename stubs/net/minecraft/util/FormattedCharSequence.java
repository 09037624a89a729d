// Stand-in for Minecraft's FormattedCharSequence: a line of text ready to draw; here it keeps the plain text.
package net.minecraft.util;

public interface FormattedCharSequence {
    String getString();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
