/* Stand-in for Minecraft 1.20.1: a source of random numbers. */
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** Each source's seed comes from this sequence; -Dstandin.seed=<n> makes a run repeatable. */
    Random SEEDS = new Random(Long.getLong("standin.seed", System.nanoTime()));

    float m_188501_();

    int m_188503_(int bound);

    static RandomSource create() {
        Random random = new Random(SEEDS.nextLong());
        return new RandomSource() {
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        };
    }
}
