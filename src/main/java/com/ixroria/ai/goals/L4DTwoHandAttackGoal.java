/*
 * Performs one melee swing lasting ATTACK_DURATION_TICKS against a nearby visible target. Damage
 * is dealt once in m_8056_, and later ticks only keep the head turned toward the target while
 * currentTick counts up. The chosen ATTACK_* state in ZombieStateData records which swing is
 * playing, and when the swing ends the state falls back to CHASE or IDLE.
 */
package com.ixroria.ai.goals;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;
import com.ixroria.config.AndyleftConfig;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Goal: L4DTwoHandAttackGoal
 * Active state: ATTACK_RIGHT, ATTACK_LEFT, ATTACK_BOTH, or ATTACK_MISS
 *
 * The zombie swings at the player.
 * Attack type (both/left/right) is chosen randomly.
 * Implementation:
 *  - Each attack has a 14-tick animation number set in attackAnimTicks.
 *  - Damage is dealt at the start of the attack if the target is in range.
 *
 * canUse(): zombie has a living target in reach and in sight, attackCooldown <= 0,
 *           not climbing and not getting up
 * start():  Set attack type, start animation timer, face target, deal damage
 * tick():   Keep facing the target until the animation ticks expire
 */
public class L4DTwoHandAttackGoal extends Goal {

    private static final int ATTACK_DURATION_TICKS = 14;

    private final Zombie zombie;
    private final ZombieStateData data;
    /**
     * Reset at start so m_8045_ always allows the full 14 ticks.
     */
    private int currentTick = 0;

    public L4DTwoHandAttackGoal(Zombie zombie) {
        this.zombie = zombie;
        this.data = ((IZombieAI) zombie).ixroria$getStateData();
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = zombie.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        if (data.getAttackCooldown() > 0) return false;
        if (data.isClimbing()) return false;
        if (data.getGetUpTicks() > 0) return false;
        // Must be close enough to start swinging
        double reach = zombie.m_20205_() * 2.3 + target.m_20205_();
        // With both widths 0.6, reach is 0.6 × 2.3 + 0.6 = 1.98, so the squared distance must be
        // at most about 3.92.
        double reachSq = reach * reach;
        return zombie.m_20280_(target) <= reachSq
                && zombie.m_21574_().m_148306_(target);
    }

    @Override
    public boolean m_8045_() {
        // Losing the target does not cut the swing short; only the zombie's death or the 14 ticks
        // end it.
        return currentTick < ATTACK_DURATION_TICKS && zombie.m_6084_();
    }

    @Override
    public void m_8056_() {
        currentTick = 0;
        data.setAttackAnimTicks(ATTACK_DURATION_TICKS);
        // Set before the range check, so a miss costs the same cooldown as a hit.
        data.setAttackCooldown(AndyleftConfig.ATTACK_COOLDOWN_TICKS.get());

        LivingEntity target = zombie.m_5448_();
        if (target != null && target.m_6084_()) {
            zombie.m_21563_().m_24960_(target, 30f, 30f);

            // Commit to attack if still reachable
            double reach = zombie.m_20205_() * 2.5 + target.m_20205_();
            // The factor 2.5 is looser than the 2.3 used to start, so a target that stepped
            // slightly away is still hit; with 0.6 widths that is 2.1 blocks. Out of range, the
            // swing still plays as ATTACK_MISS with no damage or sound.
            if (zombie.m_20280_(target) <= reach * reach) {
                // Pick attack type
                int choice = zombie.m_217043_().m_188503_(3);
                // Any choice other than 1 or 2 gives ATTACK_BOTH.
                ZombieAIState attackState = switch (choice) {
                    case 1  -> ZombieAIState.ATTACK_LEFT;
                    case 2  -> ZombieAIState.ATTACK_RIGHT;
                    default -> ZombieAIState.ATTACK_BOTH;
                };
                data.setState(attackState);
                // Apply damage immediately
                float dmg = AndyleftConfig.ATTACK_DAMAGE.get().floatValue();
                if (target.m_6469_(zombie.m_269291_().m_269333_(zombie), dmg) && zombie.m_6060_()) {
                    target.m_20254_(4);
                }
                zombie.m_5496_(SoundEvents.f_12599_, 0.7f, 0.9f + zombie.m_217043_().m_188501_() * 0.2f);
                return;
            }
        }

        // Out of range — swing at air
        data.setState(ZombieAIState.ATTACK_MISS);
    }

    @Override
    public void m_8037_() {
        currentTick++;
        LivingEntity target = zombie.m_5448_();
        if (target != null) {
            zombie.m_21563_().m_24960_(target, 30f, 30f);
        }
    }

    @Override
    public void m_8041_() {
        if (zombie.m_5448_() != null && zombie.m_5448_().m_6084_()) {
            data.setState(ZombieAIState.CHASE);
        } else {
            data.setState(ZombieAIState.IDLE);
        }
    }
}
