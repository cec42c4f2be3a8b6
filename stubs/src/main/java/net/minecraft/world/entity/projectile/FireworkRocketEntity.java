/*
 * Stand-in for Minecraft 1.20.1: a firework rocket. It flies up without gravity, speeding up, and
 * is discarded when its flight ends or it hits a block.
 */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Projectile {
    private int life;
    private final int lifetime;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
        lifetime = 20 + m_217043_().m_188503_(6) + m_217043_().m_188503_(7);
        m_20256_(new Vec3(0, 0.05, 0));
    }

    @Override
    protected double gravity() {
        return 0;
    }

    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_) {
            Vec3 v = m_20184_();
            m_20256_(new Vec3(v.f_82479_ * 1.15, v.f_82480_ + 0.04, v.f_82481_ * 1.15));
        }
        super.m_8119_();
        if (!m_9236_().f_46443_ && !isRemoved() && ++life > lifetime) discard();
    }
}
