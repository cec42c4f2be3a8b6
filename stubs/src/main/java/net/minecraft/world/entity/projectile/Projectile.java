/*
 * Stand-in for Minecraft 1.20.1: a projectile with an owner. It flies with gravity and, on hitting
 * a block, posts ProjectileImpactEvent with a hit at the hit point and is discarded.
 */
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    @Nullable private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Nullable public Entity m_19749_() { return owner; }
    public void setOwner(@Nullable Entity owner) { this.owner = owner; }

    protected double gravity() {
        return 0.05;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || isRemoved()) return;
        Vec3 v = m_20184_();
        moveWithPhysics(gravity(), 0.99);
        if (f_19862_ || verticalCollision) {
            // The hit point lies on the face of the block that stopped it, on each blocked axis.
            double half = m_20205_() / 2.0;
            boolean hitX = Math.abs(m_20185_() - xo - v.f_82479_) > 1.0E-7, hitZ = Math.abs(m_20189_() - zo - v.f_82481_) > 1.0E-7;
            Vec3 at = new Vec3(hitX ? m_20185_() + Math.signum(v.f_82479_) * half : m_20185_(),
                    verticalCollision && v.f_82480_ > 0 ? m_20186_() + m_6095_().getHeight() : m_20186_(),
                    hitZ ? m_20189_() + Math.signum(v.f_82481_) * half : m_20189_());
            MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, new BlockHitResult(at)));
            discard();
        }
    }
}
