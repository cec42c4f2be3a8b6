/* Stand-in for Minecraft 1.20.1: a straight-line path to one target point. */
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.phys.Vec3;

public class Path {
    private final Vec3 target;
    private final boolean canReach;

    public Path(Vec3 target, boolean canReach) {
        this.target = target;
        this.canReach = canReach;
    }

    public boolean m_77403_() {
        return canReach;
    }

    public Vec3 getTarget() {
        return target;
    }
}
