// Stand-in for Minecraft's FormattedText: text with styling; here only its plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
