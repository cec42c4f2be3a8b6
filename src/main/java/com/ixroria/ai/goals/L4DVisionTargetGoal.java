/*
 * Picks a player target only if the zombie could plausibly see it. The player must be in line of
 * sight, within a range that shrinks while the zombie is in SLEEP or LIE_DOWN or the player is
 * crouching, and inside a flat 120-degree cone around the head direction; within 2.5 blocks, line
 * of sight alone is enough.
 */
package com.ixroria.ai.goals;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Sets the zombie's target when a player is seen within range, in line of sight
 * and inside the zombie's forward cone of vision.
 *
 * Vision parameters: 60° half-angle (120° total) forward cone.
 */
public class L4DVisionTargetGoal extends NearestAttackableTargetGoal<Player> {

    private static final double VISION_CONE_COS = Math.cos(Math.toRadians(60)); // 60 deg half-angle

    private final Zombie zombie;

    public L4DVisionTargetGoal(Zombie zombie) {
        // The check is static and takes the zombie as a parameter because the predicate is built
        // before the constructor can use instance fields.
        super(zombie, Player.class, 4, true, false,
                entity -> entity instanceof Player p && canZombieSeePlayer(zombie, p));
        this.zombie = zombie;
    }

    private static boolean canZombieSeePlayer(Zombie zombie, Player player) {
        if (player.m_7500_() || player.m_5833_()) return false;
        if (!player.m_6084_()) return false;

        double distSq = zombie.m_20280_(player);
        // Very close with line of sight: always seen, regardless of facing
        if (distSq <= 6.25 && zombie.m_21574_().m_148306_(player)) return true;

        ZombieStateData data = ((IZombieAI)zombie).ixroria$getStateData();
        // Sleep and lie-down take precedence over crouching, so a crouching player near a sleeping
        // zombie still gets the 6-block limit.
        double rangeSq = 576; // 24 blocks
        if (data.getState() == ZombieAIState.SLEEP || data.getState() == ZombieAIState.LIE_DOWN) {
            rangeSq = 36; // sleeping or lying down: 6 blocks
        } else if (player.m_6144_()) {
            rangeSq = 121; // crouching player is harder to see: 11 blocks
        }
        if (distSq > rangeSq) return false;
        if (!zombie.m_21574_().m_148306_(player)) return false;

        // Check cone from the zombie's head direction
        Vec3 zombieLookVec = Vec3.m_82498_(0, zombie.f_20885_).m_82541_();
        // Pitch is zero and the height difference is dropped, so height never affects the cone.
        Vec3 toPlayer = new Vec3(
                player.m_20185_() - zombie.m_20185_(),
                0,
                player.m_20189_() - zombie.m_20189_()
        );
        // A player almost exactly above or below has no horizontal direction and counts as seen.
        if (toPlayer.m_82556_() < 0.0001) return true;
        double dot = zombieLookVec.m_82526_(toPlayer.m_82541_());
        // Cos 60 degrees is 0.5: a player 45 degrees off gives about 0.71 and is seen, and one 90
        // degrees off gives 0 and is not.
        return dot >= VISION_CONE_COS;
    }

    @Override
    protected double m_7623_() {
        // Matches the 24-block range used in the predicate.
        return 24.0;
    }
}
