// Stand-in for Minecraft's SharedConstants: the running game version (1.20.1, pack format 15 for both pack types).
package net.minecraft;

public final class SharedConstants {
    private static final WorldVersion CURRENT = type -> 15;

    private SharedConstants() {}

    public static WorldVersion m_183709_() { return CURRENT; }
}
