/* Stand-in for Minecraft 1.20.1: how fast a living entity's legs swing. */
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    /** Eases the speed toward the distance moved this tick (times 4, at most 1). */
    public void update(float moved) {
        speed += (Math.min(moved * 4.0F, 1.0F) - speed) * 0.4F;
    }

    public float m_267731_() {
        return speed;
    }
}
