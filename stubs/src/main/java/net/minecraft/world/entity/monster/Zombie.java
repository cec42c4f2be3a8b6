/*
 * Stand-in for Minecraft 1.20.1: the zombie, with its own registerGoals (a ZombieAttackGoal and a
 * NearestAttackableTargetGoal for players) and tick, the two methods the mod's mixin targets.
 */
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected double baseMovementSpeed() {
        return 0.23;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new ZombieAttackGoal(this, 1.0, false));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
    }
}
