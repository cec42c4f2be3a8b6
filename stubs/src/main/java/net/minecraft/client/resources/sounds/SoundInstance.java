/* Stand-in for Minecraft 1.20.1: a sound the client plays, at a point. */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Carries only an id and a position, whereas Minecraft's SoundInstance also gives volume, pitch
 * and source.
 */
public interface SoundInstance {
    ResourceLocation m_7904_();
    double m_7772_();
    double m_7780_();
    double m_7778_();

    static SoundInstance at(ResourceLocation location, double x, double y, double z) {
        return new SoundInstance() {
            @Override public ResourceLocation m_7904_() { return location; }
            @Override public double m_7772_() { return x; }
            @Override public double m_7780_() { return y; }
            @Override public double m_7778_() { return z; }
        };
    }
}
