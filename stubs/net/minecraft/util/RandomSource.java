// Stand-in for Minecraft's RandomSource: a source of random numbers; the mod only creates one to hand on.
package net.minecraft.util;

public class RandomSource {
    public static RandomSource m_216327_() { return new RandomSource(); }
}
