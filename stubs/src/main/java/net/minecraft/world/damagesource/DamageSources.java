/* Stand-in for Minecraft 1.20.1: the damage sources of a level. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(attacker);
    }

    public DamageSource generic() {
        return new DamageSource(null);
    }
}
