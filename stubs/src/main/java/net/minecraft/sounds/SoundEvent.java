/* Stand-in for Minecraft 1.20.1: a sound id, registered on first use. */
package net.minecraft.sounds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private static final Map<ResourceLocation, SoundEvent> REGISTRY = new ConcurrentHashMap<>();

    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /** The registered sound of that id, registering it when new. */
    public static SoundEvent of(ResourceLocation location) {
        return REGISTRY.computeIfAbsent(location, SoundEvent::new);
    }

    /** The id under which this sound is registered, or null. */
    public static ResourceLocation keyOf(SoundEvent sound) {
        return REGISTRY.get(sound.location) == sound ? sound.location : null;
    }

    public ResourceLocation getLocation() {
        return location;
    }
}
