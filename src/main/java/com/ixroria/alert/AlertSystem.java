/*
 * Makes one zombie shout, enter ALERT and pass a target position to every qualifying zombie around
 * it, with a chain depth one higher than its own. The per-zombie alert cooldown and
 * MAX_CHAIN_DEPTH together limit how far and how often an alert spreads.
 */
package com.ixroria.alert;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;
import com.ixroria.config.AndyleftConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

/**
 * AlertSystem: an alerting zombie shouts and passes the alert position
 * on to nearby zombies within the configured alert radius.
 */
public class AlertSystem {

    private static final int MAX_CHAIN_DEPTH = 2;

    /**
     * Call this when a zombie has spotted or is hearing a sound at targetPos.
     * It chain-propagates: zombie A alerts B, B alerts C, etc. up to MAX_CHAIN_DEPTH.
     *
     * @param source   The alerting zombie
     * @param targetPos The position to investigate
     * @param chainDepth Current depth (0 = original discovery)
     */
    public static void triggerAlert(Zombie source, BlockPos targetPos, int chainDepth) {
        if (source.m_9236_().f_46443_) return;
        // Depth 0 is the discoverer, so shouts can happen at depths 0, 1 and 2; a call with depth
        // 3 does nothing.
        if (chainDepth > MAX_CHAIN_DEPTH) return;

        if (!(source instanceof IZombieAI sourceAI)) return;
        ZombieStateData sourceData = sourceAI.ixroria$getStateData();
        if (sourceData.getAlertCooldown() > 0) return;

        // Set before allies are notified, so with a positive configured cooldown an ally passing
        // the alert back finds this zombie on cooldown.
        sourceData.setAlertCooldown(AndyleftConfig.ALERT_COOLDOWN_TICKS.get());
        sourceData.setAlertAnimTicks(15);
        sourceData.setState(ZombieAIState.ALERT);

        source.m_5496_(SoundEvents.f_12598_, 1.3f,
                0.85f + source.m_217043_().m_188501_() * 0.25f);

        // Find all other living zombies with AI enabled within the alert radius
        double radius = AndyleftConfig.ALERT_RADIUS.get();
        AABB searchBox = source.m_20191_().m_82400_(radius);
        // The inflated box is a cube; the distance filter trims it to a sphere of the alert
        // radius.
        List<Zombie> nearby = source.m_9236_().m_6443_(Zombie.class, searchBox,
                z -> z != source && z.m_6084_() && !z.m_21525_()
                        && z.m_20280_(source) <= radius * radius);

        for (Zombie ally : nearby) {
            if (ally instanceof IZombieAI allyAI) {
                // Zombies without IZombieAI are skipped.
                allyAI.ixroria$receiveAlert(targetPos, chainDepth + 1);
            }
        }
    }
}
