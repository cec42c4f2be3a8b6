/*
 * Delivers one sound to nearby zombies and builds a single SoundStimulus stamped with m_46467_.
 * The search takes zombies inside a cube around origin that pass m_6084_, fail m_21525_ and lie
 * within radius of the block centre. The shared stimulus goes to each such zombie that implements
 * IZombieAI.
 */
package com.ixroria.sound;

import com.ixroria.ai.IZombieAI;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

public class SoundPerceptionManager {

    public static void emitSound(ServerLevel level, BlockPos origin, double radius, int priority) {
        // Any radius of 0.5 or less emits nothing.
        if (radius <= 0.5) return;

        AABB box = new AABB(origin).m_82400_(radius);

        // The cube's corners reach past the sphere, so squared distance is compared with radius
        // squared. With radius 10, a zombie 9 blocks away passes and one at a cube corner, about
        // 17 away, does not.
        List<Zombie> zombies = level.m_6443_(Zombie.class, box,
                z -> z.m_6084_() && !z.m_21525_()
                        && z.m_20275_(origin.m_123341_() + 0.5, origin.m_123342_() + 0.5, origin.m_123343_() + 0.5) <= radius * radius
        );
        if (zombies.isEmpty()) return;

        SoundStimulus stimulus = new SoundStimulus(origin, radius, priority, level.m_46467_());

        for (Zombie zombie : zombies) {
            if (zombie instanceof IZombieAI zombieAI) {
                zombieAI.ixroria$hearSound(stimulus);
            }
        }
    }
}
