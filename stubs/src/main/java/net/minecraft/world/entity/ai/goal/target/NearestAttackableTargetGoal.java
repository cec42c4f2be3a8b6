/*
 * Stand-in for Minecraft 1.20.1: on a 1-in-N roll, targets the nearest player within the follow
 * distance that passes the predicate (and is in line of sight when it must be seen).
 */
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike Minecraft, which searches every entity of targetType near the mob, this stub checks only
 * the level's players and ignores mustReach, which Minecraft uses to require a reachable target.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final int randomInterval;
    @Nullable private final Predicate<LivingEntity> predicate;
    @Nullable private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, @Nullable Predicate<LivingEntity> predicate) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.predicate = predicate;
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        target = null;
        double follow = m_7623_();
        double best = follow * follow;
        for (Player player : mob.m_9236_().players()) {
            if (!targetType.isInstance(player) || !canAttack(player)) continue;
            double d = mob.m_20280_(player);
            if (d > best || (predicate != null && !predicate.test(player))) continue;
            if (mustSee && !mob.m_21574_().m_148306_(player)) continue;
            best = d;
            target = player;
        }
        return target != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        super.m_8056_();
    }
}
