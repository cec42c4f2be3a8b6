/*
 * Turns server-side game events into sound stimuli for zombies: player movement, spawned bullets
 * and player projectiles, block breaks and places, explosions, projectile impacts, firework
 * bursts, landed items, and played sounds that WeaponModCompat assigns a radius. Every path ends
 * in SoundPerceptionManager.emitSound, with a radius from AndyleftConfig or WeaponModCompat and a
 * priority from 1 to 5. The instance keeps two weak-keyed sets so that a given firework or item is
 * heard only once. The handlers are instance methods, so an instance must be registered on the
 * event bus.
 */
package com.ixroria.sound;

import com.ixroria.compat.WeaponModCompat;
import com.ixroria.config.AndyleftConfig;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEventListener {

    /**
     * Entries vanish once the entity is garbage-collected, so neither set needs explicit cleanup.
     * landedItems holds the items already heard landing.
     */
    private final Set<ItemEntity> landedItems = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * The impact handler and the leave handler share this set. A firework that hits something and
     * is then discarded is therefore heard only once.
     */
    private final Set<FireworkRocketEntity> explodedFireworks = Collections.newSetFromMap(new WeakHashMap<>());

    @SubscribeEvent
    public void onPlayerTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // The handler returns when the level's f_46443_ is true, or when m_5833_ or m_7500_ is
        // true.
        if (player.m_9236_().f_46443_ || player.m_5833_() || player.m_7500_()) return;
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // The handler runs for every living entity on every tick, but a player emits only when
        // f_19797_ is a multiple of 10.
        if (player.f_19797_ % 10 != 0) return;
        double horizSpeed = player.m_20184_().m_165924_();
        // m_165924_ of the m_20184_ vector must be at least 0.05 and m_20096_ must be true; a
        // value of 0.04, for example, emits nothing. When m_6144_ is true, nothing is emitted
        // either.
        if (horizSpeed < 0.05 || !player.m_20096_()) return;
        if (player.m_6144_()) return;

        // When m_20142_ is true, the sound uses SPRINT_SOUND_RADIUS at priority 2; otherwise it
        // uses WALK_SOUND_RADIUS at priority 1.
        if (player.m_20142_()) {
            SoundPerceptionManager.emitSound(serverLevel, player.m_20183_(),
                    AndyleftConfig.SPRINT_SOUND_RADIUS.get(), 2);
        } else {
            SoundPerceptionManager.emitSound(serverLevel, player.m_20183_(),
                    AndyleftConfig.WALK_SOUND_RADIUS.get(), 1);
        }
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        Entity entity = event.getEntity();

        // Vanilla projectiles are not treated as gunshots
        if (entity instanceof AbstractArrow
                || entity instanceof Snowball
                || entity instanceof ThrownEgg
                || entity instanceof ThrownEnderpearl
                || entity instanceof ThrownPotion
                || entity instanceof ThrownExperienceBottle
                || entity instanceof FishingHook
                || entity instanceof ShulkerBullet
                || entity instanceof FireworkRocketEntity) return;

        // The entity type's registry key drives the name test. With no key, both strings are blank
        // and no substring can match.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        String path = id != null ? id.m_135815_().toLowerCase(Locale.ROOT) : "";
        String ns = id != null ? id.m_135827_().toLowerCase(Locale.ROOT) : "";

        // The test is a case-folded substring match on the path or the namespace. A path such as
        // "rifle_bullet" matches "bullet", and any namespace containing "gun" matches.
        boolean isGunBullet = path.contains("bullet")
                || path.contains("shell")
                || path.contains("pellet")
                || path.contains("tracer")
                || path.contains("ammo")
                || path.contains("shot")
                || ns.contains("tacz")
                || ns.contains("cgm")
                || ns.contains("pointblank")
                || ns.contains("gun")
                || ns.contains("jeg")
                || ns.contains("scguns");

        // A projectile counts when its m_19749_ is a Player or its name matched; a non-projectile
        // counts only by name. The vanilla types listed above have already returned, so a player's
        // arrow never emits here.
        if (entity instanceof Projectile proj) {
            if (proj.m_19749_() instanceof Player || isGunBullet) {
                SoundPerceptionManager.emitSound(serverLevel, entity.m_20183_(),
                        AndyleftConfig.GUNSHOT_SOUND_RADIUS.get(), 5);
            }
        } else if (isGunBullet) {
            SoundPerceptionManager.emitSound(serverLevel, entity.m_20183_(),
                    AndyleftConfig.GUNSHOT_SOUND_RADIUS.get(), 5);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        SoundPerceptionManager.emitSound(serverLevel, event.getPos(),
                AndyleftConfig.BLOCK_SOUND_RADIUS.get(), 3);
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Placing uses 85% of the block radius at priority 2, one step below breaking: a
        // configured 20 gives 17.
        SoundPerceptionManager.emitSound(serverLevel, event.getPos(),
                AndyleftConfig.BLOCK_SOUND_RADIUS.get() * 0.85, 2);
    }

    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        Vec3 pos = event.getExplosion().getPosition();
        // BlockPos.m_274446_ converts the explosion's Vec3 position into a block position.
        SoundPerceptionManager.emitSound(serverLevel, BlockPos.m_274446_(pos),
                AndyleftConfig.EXPLOSION_SOUND_RADIUS.get(), 5);
    }

    @SubscribeEvent
    public void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        if (!(projectile.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Fishing hooks emit nothing on impact. Any projectile type not matched in the chain below
        // also emits nothing here.
        if (projectile instanceof FishingHook) return;

        Vec3 hitVec = event.getRayTraceResult().m_82450_();
        BlockPos hitPos = BlockPos.m_274446_(hitVec);

        // The order matters. ThrownTrident is a subclass of AbstractArrow, so it must be tested
        // first to get its own radius.
        if (projectile instanceof ThrownTrident) {
            SoundPerceptionManager.emitSound(serverLevel, hitPos,
                    AndyleftConfig.TRIDENT_SOUND_RADIUS.get(), 4);
        } else if (projectile instanceof AbstractArrow) {
            SoundPerceptionManager.emitSound(serverLevel, hitPos,
                    AndyleftConfig.ARROW_SOUND_RADIUS.get(), 4);
        } else if (projectile instanceof Snowball || projectile instanceof ThrownEgg || projectile instanceof ThrownEnderpearl) {
            SoundPerceptionManager.emitSound(serverLevel, hitPos,
                    AndyleftConfig.LIGHT_THROWABLE_SOUND_RADIUS.get(), 3);
        } else if (projectile instanceof ThrownPotion || projectile instanceof ThrownExperienceBottle) {
            SoundPerceptionManager.emitSound(serverLevel, hitPos,
                    AndyleftConfig.GLASS_THROWABLE_SOUND_RADIUS.get(), 4);
        } else if (projectile instanceof FireworkRocketEntity firework) {
            emitFireworkExplosionSound(serverLevel, firework, hitPos);
        }
    }

    @SubscribeEvent
    public void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        if (event.getEntity() instanceof FireworkRocketEntity firework) {
            // Only a firework that leaves the level with reason DISCARDED and f_19797_ of at least
            // 2 emits here; those at 0 or 1 are skipped.
            if (firework.m_146911_() == Entity.RemovalReason.DISCARDED && firework.f_19797_ >= 2) {
                emitFireworkExplosionSound(serverLevel, firework, firework.m_20183_());
            }
        }
    }

    private void emitFireworkExplosionSound(ServerLevel level, FireworkRocketEntity firework, BlockPos explosionPos) {
        // Each firework is only heard once
        if (!explodedFireworks.add(firework)) return;

        // The stimulus origin is moved down to the ground below the burst point, scanning at most
        // 48 blocks.
        BlockPos attractPos = findGroundBelow(level, explosionPos, 48);
        SoundPerceptionManager.emitSound(level, attractPos,
                AndyleftConfig.FIREWORK_SOUND_RADIUS.get(), 5);
    }

    /** Scans down from start to the first air position above a solid block; returns start if none is found. */
    private BlockPos findGroundBelow(ServerLevel level, BlockPos start, int maxScanDown) {
        BlockPos cur = start;
        // When the start block itself passes m_280555_, the answer is the position above it from
        // m_7494_, without any scan.
        if (level.m_8055_(cur).m_280555_()) return cur.m_7494_();

        for (int i = 0; i < maxScanDown; i++) {
            BlockPos below = cur.m_7495_();
            // The scan stops at the level's m_141937_ and then falls back to start; it also falls
            // back to start when nothing passes within maxScanDown.
            if (below.m_123342_() < level.m_141937_()) break;
            // The method returns cur, the last position that failed the test. For example, a burst
            // at y=80 over a top passing block at y=64 returns y=65 after checking 16 blocks
            // below.
            if (level.m_8055_(below).m_280555_()) return cur;
            cur = below;
        }
        return start;
    }

    @SubscribeEvent
    public void onPlaySoundAtPosition(PlayLevelSoundEvent.AtPosition event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (event.getSound() == null) return;

        // WeaponModCompat computes the radius from the sound's m_203334_ and the event's new
        // volume. Any result of 0 or below emits nothing.
        double radius = WeaponModCompat.evaluateExternalSoundRadius(
                event.getSound().m_203334_(), event.getNewVolume());
        if (radius <= 0.0) return;

        // A radius of 30 or more gets priority 5, and anything smaller gets 3: 32 gives 5 and 29.9
        // gives 3.
        int priority = radius >= 30.0 ? 5 : 3;
        SoundPerceptionManager.emitSound(serverLevel, BlockPos.m_274446_(event.getPosition()), radius, priority);
    }

    @SubscribeEvent
    public void onPlaySoundAtEntity(PlayLevelSoundEvent.AtEntity event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (event.getSound() == null || event.getEntity() == null) return;

        double radius = WeaponModCompat.evaluateExternalSoundRadius(
                event.getSound().m_203334_(), event.getNewVolume());
        if (radius <= 0.0) return;

        int priority = radius >= 30.0 ? 5 : 3;
        // Same rule as the positional handler, but the origin is the entity's m_20183_ rather than
        // the event position.
        SoundPerceptionManager.emitSound(serverLevel, event.getEntity().m_20183_(), radius, priority);
    }

    @SubscribeEvent
    public void onServerLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        // Items are checked only at the END phase and only when m_46467_ is a multiple of 5.
        if (serverLevel.m_46467_() % 5 != 0) return;

        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof ItemEntity item) {
                // An item qualifies when m_20096_ is true and f_19797_ is between 5 and 59. It
                // stays eligible across many checks, but landedItems.add returns false after the
                // first, so each item emits at most once.
                if (item.m_20096_() && item.f_19797_ > 4 && item.f_19797_ < 60) {
                    if (landedItems.add(item)) {
                        SoundPerceptionManager.emitSound(serverLevel, item.m_20183_(),
                                AndyleftConfig.ITEM_DROP_SOUND_RADIUS.get(), 2);
                    }
                }
            }
        }
    }
}
