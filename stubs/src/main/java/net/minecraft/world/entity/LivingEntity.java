/*
 * Stand-in for Minecraft 1.20.1: a living entity with health, hurt and death, body and head
 * rotations, attributes, jumping and walking physics. Its tick first counts hurtTime down, then
 * posts LivingTickEvent, then (server side) runs its AI and travels.
 */
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Imitates the game's LivingEntity without armour, effects or the delay between jumps.
 */
public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20916_;
    public int f_20917_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private float health;
    private int deathTime;
    private boolean jumping;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.put(Attributes.f_22279_, new AttributeInstance(baseMovementSpeed()));
        health = getMaxHealth();
    }

    protected double baseMovementSpeed() { return 0.1; }
    public float getMaxHealth() { return 20.0F; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }

    @Nullable
    public AttributeInstance m_21051_(Attribute a) {
        return attributes.get(a);
    }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0.0F; }

    @Override public void m_5618_(float r) { f_20883_ = r; }
    @Override public void m_5616_(float r) { f_20885_ = r; }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    /** Lowers health, sets hurtDuration and hurtTime to 10, and kills at zero. */
    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        // Every hit lands; the game ignores weaker hits during the invulnerability time after one.
        if (m_9236_().f_46443_ || m_21224_() || isRemoved()) return false;
        health = Math.max(0.0F, health - amount);
        f_20917_ = 10;
        f_20916_ = 10;
        return true;
    }

    @Override
    public void kill() {
        m_6469_(m_269291_().generic(), Float.MAX_VALUE);
    }

    @Override
    public void m_8119_() {
        baseTick();
        if (f_20916_ > 0) f_20916_--;
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        if (m_21224_() && !m_9236_().f_46443_ && ++deathTime >= 20) {
            remove(RemovalReason.KILLED);
            return;
        }
        if (!m_9236_().f_46443_) {
            if (!m_21224_()) serverAiStep();
            // Jumps on any grounded tick, with no 10-tick delay as in the game.
            if (jumping && m_20096_()) {
                Vec3 v = m_20184_();
                m_20256_(new Vec3(v.f_82479_, 0.42, v.f_82481_));
            }
            // In the air horizontal speed keeps 0.98 per tick; the game keeps 0.91.
            moveWithPhysics(0.08, 0.98);
        }
        f_267362_.update((float) movedThisTick());
    }

    /** The living entity's own decisions for this tick, before it travels. */
    protected void serverAiStep() {
    }
}
