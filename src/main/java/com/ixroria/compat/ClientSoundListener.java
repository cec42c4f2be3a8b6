/*
 * Watches the sounds the client plays. When one looks like a gunshot fired by the local player, it
 * sends a ReportGunshotPacket asking the server to treat it as a gunshot with a given hearing
 * radius. Filters run in order: exclusion words, then gun words, then distance from the player,
 * then a shared rate limit.
 */
package com.ixroria.compat;

import com.ixroria.config.AndyleftConfig;
import com.ixroria.network.NetworkHandler;
import com.ixroria.network.ReportGunshotPacket;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ixroria", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientSoundListener {

    /**
     * Shared by every sound event; only sounds that pass all the filters update it.
     */
    private static long lastSentMs = 0;

    @SubscribeEvent
    public static void onClientPlaySound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        if (sound == null) return;


        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        ResourceLocation loc = sound.m_7904_();
        if (loc == null) return;

        String path = loc.m_135815_().toLowerCase(Locale.ROOT);
        String ns   = loc.m_135827_().toLowerCase(Locale.ROOT);

        // Exclusions run first, so a path like gun.reload is dropped even though it contains gun,
        // and every sound in the minecraft namespace is ignored.
        if (ns.equals("minecraft") || path.contains("arrow") || path.contains("bow")
                || path.contains("crossbow") || path.contains("zombie")
                || path.contains("reload") || path.contains("draw") || path.contains("equip")) {
            return;
        }

        boolean isGunSound = path.contains("fire") || path.contains("shoot")
                || path.contains("shot") || path.contains("gun") || path.contains("pistol")
                || path.contains("rifle") || path.contains("shotgun") || path.contains("sniper")
                || path.contains("smg") || path.contains("ak") || path.contains("m4")
                || path.contains("glock") || ns.contains("tacz") || ns.contains("cgm")
                || ns.contains("pointblank") || ns.contains("gun")
                || ns.contains("jeg") || ns.contains("scguns");

        if (!isGunSound) return;

        // The squared distance is compared with 25, which is 5 blocks. An offset of (3, 0, 4)
        // gives exactly 25 and is still reported.
        double dx = sound.m_7772_() - mc.f_91074_.m_20185_();
        double dy = sound.m_7780_() - mc.f_91074_.m_20186_();
        double dz = sound.m_7778_() - mc.f_91074_.m_20189_();
        // La tirada local suele estar pegada al jugador; si el sonido viaja lejos, no reportar fuego desde aquí.
        if (dx * dx + dy * dy + dz * dz > 25.0) return;

        long now = System.currentTimeMillis();
        // Allows at most one report per 150 ms: sounds at 1000 ms and 1150 ms are sent, while one
        // at 1100 ms is dropped.
        if (now - lastSentMs < 150) return;
        lastSentMs = now;

        double radius = AndyleftConfig.GUNSHOT_SOUND_RADIUS.get();
        // Suppressed weapons report 35% of the configured radius, so a configured 100 becomes 35.
        if (path.contains("silenced") || path.contains("suppress")) {
            radius *= 0.35;
        }

        NetworkHandler.CHANNEL.sendToServer(new ReportGunshotPacket(radius));
    }
}
