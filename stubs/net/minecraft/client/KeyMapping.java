// Stand-in for the game's KeyMapping: a named key; the host's presses are counted until the mod consumes them.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        ALL.put(name, this);
    }

    public String getName() { return name; }

    // The host pressed the key
    public void click() { clickCount++; }

    // consumeClick: one press taken, if any is left
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
