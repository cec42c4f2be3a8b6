/* Stand-in for Minecraft 1.20.1: what a mob can see. */
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** hasLineOfSight: a ray from eye to eye that no solid block cuts. */
    public boolean m_148306_(Entity e) {
        return e.m_9236_() == mob.m_9236_() && mob.m_9236_().isClearLine(mob.eyePosition(), e.eyePosition());
    }
}
