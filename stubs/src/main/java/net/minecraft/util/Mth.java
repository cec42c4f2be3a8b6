/* Stand-in for Minecraft 1.20.1: math helpers. */
package net.minecraft.util;

public class Mth {
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    /** Wraps an angle into [-180, 180). */
    public static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Turns angle from toward to by at most maxStep degrees. */
    public static float approachDegrees(float from, float to, float maxStep) {
        float delta = wrapDegrees(to - from);
        return from + Math.max(-maxStep, Math.min(maxStep, delta));
    }
}
