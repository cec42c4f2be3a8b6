/*
 * Stand-in for Minecraft 1.20.1: walks a mob toward the point wanted this tick at the given speed
 * times its movement-speed attribute; with no point set this tick the delta movement is left alone.
 */
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ, speedModifier;
    private boolean wanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        wanted = true;
    }

    public void tick() {
        if (!wanted) return;
        wanted = false;
        double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_(), dy = wantedY - mob.m_20186_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) return;
        double speed = Math.min(dist, speedModifier * mob.m_21051_(Attributes.f_22279_).getValue());
        mob.m_20256_(new Vec3(dx / dist * speed, mob.m_20184_().f_82480_, dz / dist * speed));
        float yaw = Mth.approachDegrees(mob.getYRot(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 90.0F);
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
        // Jumps to a point more than a step above when close to it, as Minecraft's MoveControl does.
        if (dy > 0.6 && dist * dist < Math.max(1.0, mob.m_20205_())) mob.m_21569_().m_24901_();
    }
}
