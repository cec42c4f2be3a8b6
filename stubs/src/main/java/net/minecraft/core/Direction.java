/* Stand-in for Minecraft 1.20.1: the six directions, with the horizontal plane. */
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, 0f),
    UP(0, 1, 0, 0f),
    NORTH(0, 0, -1, 180f),
    SOUTH(0, 0, 1, 0f),
    WEST(-1, 0, 0, 90f),
    EAST(1, 0, 0, 270f);

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final float yRot;

    Direction(int stepX, int stepY, int stepZ, float yRot) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.yRot = yRot;
    }

    public int m_122429_() { return stepX; }
    public int m_122430_() { return stepY; }
    public int m_122431_() { return stepZ; }
    public float m_122435_() { return yRot; }

    /** The horizontal direction nearest a yaw (0 = south, 90 = west). */
    public static Direction fromYRot(double yRot) {
        int quarter = Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4);
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[quarter];
    }

    public enum Plane implements Iterable<Direction> {
        /**
         * Only HORIZONTAL exists here, whereas Minecraft's Plane also has VERTICAL.
         */
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
