/* Stand-in for Minecraft 1.20.1: the sound constants the mod names. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Only three of the game's sounds are here.
 */
public class SoundEvents {
    public static final SoundEvent f_12598_ = SoundEvent.of(new ResourceLocation("entity.zombie.ambient"));
    public static final SoundEvent f_12599_ = SoundEvent.of(new ResourceLocation("entity.zombie.attack_wooden_door"));
    public static final SoundEvent f_12614_ = SoundEvent.of(new ResourceLocation("entity.zombie.step"));
}
