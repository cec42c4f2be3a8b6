/*
 * Turns a played SoundEvent into a hearing radius by looking only at keywords in its registry
 * namespace and path, where zero means the sound is not a noise. Checks run from top to bottom, so
 * the first keyword group that matches decides the result.
 */
package com.ixroria.compat;

import com.ixroria.config.AndyleftConfig;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class WeaponModCompat {


    /**
     * Evaluates the sound radius for external mods based on sound heuristics.
     */
    public static double evaluateExternalSoundRadius(SoundEvent soundEvent, float volume) {
        if (soundEvent == null) return 0.0;
        ResourceLocation loc = ForgeRegistries.SOUND_EVENTS.getKey(soundEvent);
        if (loc == null) return 0.0;

        String path = loc.m_135815_().toLowerCase(Locale.ROOT);
        String ns   = loc.m_135827_().toLowerCase(Locale.ROOT);


        // Non-noise sounds are excluded before the gun check, so a path containing both bow and
        // shot returns 0.
        if (path.contains("zombie") || path.contains("ambient") || path.contains("music")
                || path.contains("arrow") || path.contains("bow") || path.contains("crossbow")
                || path.contains("trident") || path.contains("snowball") || path.contains("egg")
                || path.contains("potion") || path.contains("experience_bottle")
                || path.contains("ender_pearl") || path.contains("firework") || path.contains("fishing")) {
            return 0.0;
        }

        if (path.contains("gun") || path.contains("shoot") || path.contains("shot")
                || path.contains("firearm") || path.contains("rifle") || path.contains("pistol")
                || path.contains("shotgun") || path.contains("sniper") || path.contains("smg")
                || path.contains("bullet") || path.contains("cannon")
                || ns.contains("tacz") || ns.contains("cgm") || ns.contains("pointblank") || ns.contains("gun")) {
            // Checked before the reload words, so a silenced reload gets the suppressed radius
            // rather than 10.
            if (path.contains("silenced") || path.contains("suppress")) {
                return AndyleftConfig.GUNSHOT_SOUND_RADIUS.get() * 0.35;
            }
            if (path.contains("reload") || path.contains("cock") || path.contains("dry")) {
                return 10.0;
            }
            // Volume is clamped to the range 0.75 to 1.5. With a configured radius of 100, volume
            // 0.5 gives 75 and volume 2 gives 150.
            return AndyleftConfig.GUNSHOT_SOUND_RADIUS.get() * Math.max(0.75, Math.min(1.5, volume));
        }


        if (path.contains("door") || path.contains("trapdoor") || path.contains("fence_gate")
                || path.contains("chest")) {
            return AndyleftConfig.DOOR_SOUND_RADIUS.get();
        }


        // Reached only when no gun keyword matched, so a path like cannon_explosion takes the gun
        // branch instead.
        if (path.contains("explode") || path.contains("explosion")) {
            return AndyleftConfig.EXPLOSION_SOUND_RADIUS.get();
        }

        return 0.0;
    }
}
