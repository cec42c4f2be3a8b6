/* Stand-in for Minecraft 1.20.1: turns a mob's head toward a point, or back to its body. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Turns only the head's yaw; pitch and the game's limit on how far the head turns from the body
 * are left out.
 */
public class LookControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed;
    private int lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24946_(double x, double y, double z) {
        m_24950_(x, y, z, 10.0F, 40.0F);
    }

    /**
     * maxXRot is ignored.
     */
    public void m_24950_(double x, double y, double z, float maxYRot, float maxXRot) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = maxYRot;
        lookAtCooldown = 2;
    }

    public void m_24960_(Entity e, float maxYRot, float maxXRot) {
        m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), maxYRot, maxXRot);
    }

    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
            if (dx * dx + dz * dz > 1.0E-6) {
                float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
                mob.f_20885_ = Mth.approachDegrees(mob.f_20885_, yaw, yMaxRotSpeed);
            }
        } else {
            mob.f_20885_ = Mth.approachDegrees(mob.f_20885_, mob.f_20883_, 10.0F);
        }
    }
}
