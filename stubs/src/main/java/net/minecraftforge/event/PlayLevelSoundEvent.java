/* Stand-in for Forge: posted when a level plays a sound, at a position or at an entity. */
package net.minecraftforge.event;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

/**
 * Has no pitch, sound source, setters or cancel, unlike Forge's cancelable event, whose listeners
 * may replace the sound, volume and pitch; getNewVolume just returns the given volume.
 */
public class PlayLevelSoundEvent extends Event {
    private final Level level;
    @Nullable private final Holder<SoundEvent> sound;
    private final float volume;

    public PlayLevelSoundEvent(Level level, @Nullable Holder<SoundEvent> sound, float volume) {
        this.level = level;
        this.sound = sound;
        this.volume = volume;
    }

    public Level getLevel() { return level; }
    @Nullable public Holder<SoundEvent> getSound() { return sound; }
    public float getNewVolume() { return volume; }

    public static class AtPosition extends PlayLevelSoundEvent {
        private final Vec3 position;

        public AtPosition(Level level, Vec3 position, Holder<SoundEvent> sound, float volume) {
            super(level, sound, volume);
            this.position = position;
        }

        public Vec3 getPosition() { return position; }
    }

    public static class AtEntity extends PlayLevelSoundEvent {
        private final Entity entity;

        public AtEntity(Entity entity, Holder<SoundEvent> sound, float volume) {
            super(entity.m_9236_(), sound, volume);
            this.entity = entity;
        }

        @Nullable public Entity getEntity() { return entity; }
    }
}
