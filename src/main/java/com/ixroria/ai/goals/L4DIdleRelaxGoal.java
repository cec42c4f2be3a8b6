/*
 * Lets a zombie with no target, no investigate position and no search time occasionally stop and
 * hold a randomly chosen posture for a random number of ticks. The chosen state is rewritten to
 * ZombieStateData every tick. On stop, the sitting, lying and sleeping postures set a get-up
 * countdown that this goal and the chase and climb goals refuse to start during.
 */
package com.ixroria.ai.goals;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;

public class L4DIdleRelaxGoal extends Goal {
    private final Zombie zombie;
    private final ZombieStateData data;
    /**
     * Remaining ticks of the posture; the goal continues while this is positive.
     */
    private int relaxTicks;
    private ZombieAIState chosenPosture = ZombieAIState.IDLE;

    public L4DIdleRelaxGoal(Zombie zombie) {
        this.zombie = zombie;
        this.data = ((IZombieAI) zombie).ixroria$getStateData();
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (zombie.m_5448_() != null || data.getInvestigatePos() != null || data.getSearchTicks() > 0) return false;
        if (!zombie.m_20096_() || zombie.m_20069_() || data.getGetUpTicks() > 0) return false;
        // Even when eligible, the goal starts only on a 1-in-140 random roll.
        return zombie.m_217043_().m_188503_(140) == 0;
    }

    @Override
    public boolean m_8045_() {
        // Broken off early by a target or an investigate position, or when f_20916_ is positive.
        if (zombie.m_5448_() != null || data.getInvestigatePos() != null || zombie.f_20916_ > 0) return false;
        return relaxTicks > 0;
    }

    @Override
    public void m_8056_() {
        zombie.m_21573_().m_26573_();
        // A single roll is split into bands: 25% sit, 20% lie down, 20% sleep, 20% look around,
        // 15% idle. For example, a roll of 0.5 means sleep for 200 to 439 ticks.
        float roll = zombie.m_217043_().m_188501_();
        if (roll < 0.25F) {
            chosenPosture = ZombieAIState.SIT;
            relaxTicks = 140 + zombie.m_217043_().m_188503_(180);
        } else if (roll < 0.45F) {
            chosenPosture = ZombieAIState.LIE_DOWN;
            relaxTicks = 160 + zombie.m_217043_().m_188503_(200);
        } else if (roll < 0.65F) {
            chosenPosture = ZombieAIState.SLEEP;
            relaxTicks = 200 + zombie.m_217043_().m_188503_(240);
        } else if (roll < 0.85F) {
            chosenPosture = ZombieAIState.LOOK_AROUND;
            relaxTicks = 90 + zombie.m_217043_().m_188503_(60);
        } else {
            chosenPosture = ZombieAIState.IDLE;
            relaxTicks = 60 + zombie.m_217043_().m_188503_(100);
        }
        data.setState(chosenPosture);
    }

    @Override
    public void m_8037_() {
        relaxTicks--;
        zombie.m_21573_().m_26573_();
        // The posture is reasserted each tick in case the state was changed elsewhere.
        data.setState(chosenPosture);
    }

    @Override
    public void m_8041_() {
        // Sitting gets a 20-tick get-up and lying or sleeping gets 34, while the standing postures
        // go straight to WANDER.
        if (chosenPosture == ZombieAIState.SIT) {
            data.setGetUpTicks(20);
            data.setState(ZombieAIState.GET_UP_SIT);
        } else if (chosenPosture == ZombieAIState.LIE_DOWN || chosenPosture == ZombieAIState.SLEEP) {
            data.setGetUpTicks(34);
            data.setState(ZombieAIState.GET_UP);
        } else {
            data.setState(ZombieAIState.WANDER);
        }
    }
}
