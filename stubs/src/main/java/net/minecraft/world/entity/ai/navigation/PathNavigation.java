/*
 * Stand-in for Minecraft 1.20.1: walks a mob in a straight line to a point. The path says it can't
 * reach when a solid block at feet or head height stands on the line, or the point is more than one
 * block higher. A mob pressed against a one-block step jumps it.
 */
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    @Nullable private Path path;
    private boolean done;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        Level level = mob.m_9236_();
        if (!level.m_46749_(BlockPos.m_274446_(new Vec3(x, y, z)))) return false;
        path = new Path(new Vec3(x, y, z), canWalk(level, mob.m_20182_(), x, y, z));
        done = false;
        speedModifier = speed;
        return true;
    }

    public boolean m_5624_(Entity e, double speed) {
        return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed);
    }

    public void m_26573_() {
        path = null;
    }

    public boolean m_26571_() {
        return path == null || done;
    }

    @Nullable
    public Path m_26570_() {
        return path;
    }

    public void tick() {
        if (m_26571_()) return;
        Vec3 t = path.getTarget();
        double dx = t.f_82479_ - mob.m_20185_(), dz = t.f_82481_ - mob.m_20189_();
        double reach = mob.m_20205_() > 0.75F ? mob.m_20205_() / 2.0 : 0.75 - mob.m_20205_() / 2.0;
        if (dx * dx + dz * dz < reach * reach && Math.abs(t.f_82480_ - mob.m_20186_()) < 1.0) {
            done = true;
            return;
        }
        // A path that can't reach ends at the mob's own level, as Minecraft's closest node would.
        mob.m_21566_().m_6849_(t.f_82479_, path.m_77403_() ? t.f_82480_ : mob.m_20186_(), t.f_82481_, speedModifier);
        if (mob.f_19862_ && mob.m_20096_()) {
            BlockPos ahead = BlockPos.m_274446_(mob.m_20182_().add(Math.signum(dx) * 0.6, 0, Math.signum(dz) * 0.6));
            Level level = mob.m_9236_();
            if (level.m_8055_(ahead).m_280555_() && !level.m_8055_(ahead.m_7494_()).m_280555_()
                    && !level.m_8055_(ahead.m_6630_(2)).m_280555_()) {
                mob.m_21569_().m_24901_();
            }
        }
    }

    /** Steps along the line at the start height, dropping down ledges, and fails at a block in the way. */
    private static boolean canWalk(Level level, Vec3 from, double x, double y, double z) {
        int feet = (int) Math.floor(from.f_82480_ + 0.01);
        if (y - from.f_82480_ > 1.0) return false;
        double dx = x - from.f_82479_, dz = z - from.f_82481_;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dz * dz) / 0.25);
        for (int i = 1; i <= steps; i++) {
            int bx = (int) Math.floor(from.f_82479_ + dx * i / steps);
            int bz = (int) Math.floor(from.f_82481_ + dz * i / steps);
            if (level.m_8055_(new BlockPos(bx, feet, bz)).m_280555_() || level.m_8055_(new BlockPos(bx, feet + 1, bz)).m_280555_()) return false;
            while (feet > level.m_141937_() && !level.m_8055_(new BlockPos(bx, feet - 1, bz)).m_280555_()) feet--;
        }
        return true;
    }
}
