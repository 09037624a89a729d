// Stand-in for the gun mod's RenderDistance: remembers when a gun was last drawn in a GUI.
package com.tacz.guns.util;

public class RenderDistance {
    private static long guiRenderTimestamp;

    public static void markGuiRenderTimestamp() { guiRenderTimestamp = System.currentTimeMillis(); }

    public static long getGuiRenderTimestamp() { return guiRenderTimestamp; }
}
