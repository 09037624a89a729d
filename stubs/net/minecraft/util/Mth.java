// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /**
     * The result is exact here; Minecraft's sin and cos read a lookup table, so their results
     * differ slightly.
     */
    public static float m_14031_(float radians) { return (float) Math.sin(radians); }

    public static float m_14089_(float radians) { return (float) Math.cos(radians); }

    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    public static int m_14107_(double value) { return (int) Math.floor(value); }

    public static int floor(double value) { return m_14107_(value); }

    public static double m_14185_(double value) { return value - Math.floor(value); }

    public static int m_14205_(double value) { return value == 0 ? 0 : value > 0 ? 1 : -1; }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    // The angle in degrees brought into [-180, 180)
    public static double m_14175_(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
}
