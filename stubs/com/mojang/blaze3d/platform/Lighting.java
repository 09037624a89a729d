// Stand-in for the game's Lighting: the item light set-ups are accepted and do nothing.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {}

    public static void m_84930_() {}
    public static void m_84931_() {}
}
