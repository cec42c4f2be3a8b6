/*
 * Exercises the AI's building blocks directly, instead of waiting on whole behaviours. It covers
 * SmartClimbPathfinder routes around built walls, the ZombieStateData timers and climb-route
 * cursor, and ZombieAIState.byId bounds. It also checks which sound wins in ixroria$hearSound, how
 * far and how often AlertSystem spreads an alert, a forced attack swing that misses, and the
 * vision goal's ranges and cone. Each test builds its own scene on the fixture's floor with
 * console fill and player commands, then calls the code under test without ticking.
 */
package com.ixroria.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixroria.GameFixture;
import com.ixroria.ai.goals.L4DTwoHandAttackGoal;
import com.ixroria.ai.goals.L4DVisionTargetGoal;
import com.ixroria.alert.AlertSystem;
import com.ixroria.sound.SoundStimulus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** The rules the zombie AI's jobs rest on. */
class AiRulesTest extends GameFixture {

    @Test
    void pathfinderWalksClimbsWithinMaxHeightAndRefusesTheRest() {
        // Flat ground, max height 3: the route leaves out its start and ends within one block of x
        // 5, still at y 64.
        List<BlockPos> flat = SmartClimbPathfinder.findClimbRoute(game.server, new BlockPos(0, 64, 0), new BlockPos(5, 64, 0), 3);
        assertFalse(flat.contains(new BlockPos(0, 64, 0)));
        BlockPos end = flat.get(flat.size() - 1);
        assertTrue(Math.abs(end.m_123341_() - 5) <= 1 && end.m_123342_() == 64);

        // A wall at x 3, two blocks high (y 64 and 65), so its top surface is y 66. The route
        // reaches it from (2, 64, 0), the floor block just before the wall, and climbs in one step
        // to the top.
        run("fill 3 64 -5 3 65 5 stone");
        List<BlockPos> over = SmartClimbPathfinder.findClimbRoute(game.server, new BlockPos(0, 64, 0), new BlockPos(3, 66, 0), 3);
        assertEquals(new BlockPos(3, 66, 0), over.get(over.size() - 1));
        assertEquals(new BlockPos(2, 64, 0), over.get(over.size() - 2));

        // This wall is four blocks high (y 64 to 67, top at 68), above the max of 3, so every
        // waypoint stays on the floor at y 64.
        run("fill 10 64 -5 10 67 5 stone");
        List<BlockPos> tooHigh = SmartClimbPathfinder.findClimbRoute(game.server, new BlockPos(8, 64, 0), new BlockPos(10, 68, 0), 3);
        assertTrue(tooHigh.stream().allMatch(p -> p.m_123342_() == 64));
        // A goal at y 90, high above the floor, gives an empty list instead of null.
        assertEquals(List.of(), SmartClimbPathfinder.findClimbRoute(game.server, new BlockPos(0, 64, 0), new BlockPos(0, 90, 0), 3));
        // This point lies outside the 61-block floor and must not count as standable.
        assertFalse(SmartClimbPathfinder.isStandable(game.server, new BlockPos(300, 64, 0)));
        assertFalse(SmartClimbPathfinder.hasClimbableWall(game.server, 3, 66, 0, 2));
    }

    @Test
    void stateDataTimersStopAtZeroAndTheRouteCursorStopsAtTheEnd() {
        ZombieStateData data = new ZombieStateData();
        // Timers of 2 and 1 get three ticks: 2 goes to 1, then 0, then stays 0, and 1 goes to 0
        // and stays there. Neither goes below zero.
        data.setGetUpTicks(2);
        data.setAttackCooldown(1);
        for (int i = 0; i < 3; i++) data.tickTimers();
        assertEquals(0, data.getGetUpTicks());
        assertEquals(0, data.getAttackCooldown());

        BlockPos a = new BlockPos(1, 64, 0), b = new BlockPos(2, 66, 0);
        // The active target is set apart from the route; it survives setClimbRoute(null) and is
        // cleared only by clearClimbRoute.
        data.setActiveClimbTarget(b);
        data.setClimbRoute(List.of(a, b));
        assertEquals(a, data.getCurrentWaypoint());
        // Three advances on a two-point route: the second uses it up, and the third must neither
        // throw nor wrap back to the start.
        data.advanceWaypoint();
        data.advanceWaypoint();
        data.advanceWaypoint();
        assertFalse(data.hasClimbRoute());
        assertNull(data.getCurrentWaypoint());
        data.setClimbRoute(null);
        assertFalse(data.hasClimbRoute());
        assertEquals(b, data.getActiveClimbTarget());
        data.clearClimbRoute();
        assertNull(data.getActiveClimbTarget());

        assertEquals(ZombieAIState.SIT, ZombieAIState.byId(3));
        // Ids below zero or at values().length fall back to IDLE instead of throwing.
        assertEquals(ZombieAIState.IDLE, ZombieAIState.byId(-1));
        assertEquals(ZombieAIState.IDLE, ZombieAIState.byId(ZombieAIState.values().length));
    }

    @Test
    void aWeakerSoundCannotReplaceAnInvestigationWithTimeLeft() {
        Zombie zombie = zombie(0.5, 0.5);
        IZombieAI ai = (IZombieAI) zombie;
        ai.ixroria$hearSound(new SoundStimulus(new BlockPos(10, 64, 0), 20, 4, 0));
        // A priority 4 sound gives 24 listen ticks and 260 investigate ticks. The priority 5 sound
        // below gives 16 and 460, so a stronger sound means a shorter listen and a longer
        // investigation.
        assertEquals(24, data(zombie).getListenTicks());
        assertEquals(260, data(zombie).getInvestigateTicks());
        // A weaker sound from the opposite side is ignored: the priority stays 4 and the stored
        // position stays on the +x side. The check allows it to lie up to two blocks short of x
        // 10.
        ai.ixroria$hearSound(new SoundStimulus(new BlockPos(-10, 64, 0), 20, 3, 0));
        assertEquals(4, data(zombie).getInvestigatePriority());
        assertTrue(data(zombie).getInvestigatePos().m_123341_() >= 8);
        ai.ixroria$hearSound(new SoundStimulus(new BlockPos(-10, 64, 0), 20, 5, 0));
        assertEquals(5, data(zombie).getInvestigatePriority());
        assertEquals(16, data(zombie).getListenTicks());
        assertEquals(460, data(zombie).getInvestigateTicks());
        // With no investigate ticks left the investigation can be replaced by any sound, even one
        // of priority 1.
        data(zombie).setInvestigateTicks(0);
        ai.ixroria$hearSound(new SoundStimulus(new BlockPos(0, 64, 10), 20, 1, 0));
        assertEquals(1, data(zombie).getInvestigatePriority());

        run("player join 0.5 64 5.5");
        // After m_6710_ is called with the player, even a priority 5 sound leaves the stored
        // priority 1 in place.
        zombie.m_6710_(game.player());
        ai.ixroria$hearSound(new SoundStimulus(new BlockPos(0, 64, -10), 20, 5, 0));
        assertEquals(1, data(zombie).getInvestigatePriority());
    }

    @Test
    void alertsStopPastDepthTwoAndOnCooldown() {
        Zombie source = zombie(0.5, 0.5);
        Zombie ally = zombie(5.5, 0.5);
        BlockPos target = new BlockPos(0, 64, 10);
        // At depth 3 nothing happens: the ally gets no position and the source does not leave
        // IDLE.
        AlertSystem.triggerAlert(source, target, 3);
        assertNull(data(ally).getInvestigatePos());
        assertEquals(ZombieAIState.IDLE, state(source));

        // At depth 2 the source turns ALERT and takes the default 200-tick cooldown. The ally 5
        // blocks away gets the position while its own cooldown stays 0.
        AlertSystem.triggerAlert(source, target, 2);
        assertEquals(ZombieAIState.ALERT, state(source));
        assertEquals(200, data(source).getAlertCooldown());
        assertEquals(target, data(ally).getInvestigatePos());
        assertEquals(0, data(ally).getAlertCooldown());

        data(ally).clearInvestigation();
        // The source still has its 200-tick cooldown, so even a depth 0 alert reaches no one.
        AlertSystem.triggerAlert(source, target, 0);
        assertNull(data(ally).getInvestigatePos());

        Zombie sitting = zombie(-5.5, 0.5);
        data(sitting).setState(ZombieAIState.SIT);
        // A new source is used because the first one is on cooldown. The SIT zombie 4 blocks away
        // is given 20 get-up ticks along with the position.
        AlertSystem.triggerAlert(zombie(-9.5, 0.5), target, 2);
        assertEquals(20, data(sitting).getGetUpTicks());
        assertEquals(target, data(sitting).getInvestigatePos());
    }

    @Test
    void aSwingAtATargetOutOfReachMisses() {
        Zombie zombie = zombie(0.5, 0.5);
        Goal swing = zombie.goalSelector().m_148105_().stream().map(g -> g.m_26015_())
                .filter(g -> g instanceof L4DTwoHandAttackGoal).findFirst().orElseThrow();
        // The player is 2.5 blocks from the zombie: m_8036_ refuses to start the swing, but
        // m_8056_ called anyway gives ATTACK_MISS, no damage, and the default 20-tick cooldown.
        run("player join 0.5 64 3.0");
        zombie.m_6710_(game.player());
        assertFalse(swing.m_8036_());
        swing.m_8056_();
        assertEquals(ZombieAIState.ATTACK_MISS, state(zombie));
        assertEquals(20.0F, game.player().getHealth());
        assertEquals(20, data(zombie).getAttackCooldown());
    }

    @Test
    void visionRangesShrinkForSneakingAndRestingAndTheConeIs120Degrees() {
        Zombie zombie = zombie(0.5, 0.5);
        Goal vision = zombie.targetSelector().m_148105_().iterator().next().m_26015_();
        assertTrue(vision instanceof L4DVisionTargetGoal);
        // Positions assume the cone is centred on +z. Straight ahead at 20 blocks is seen. At (14,
        // 14) the player is 45 degrees off the axis and about 19.8 blocks away, inside the
        // 60-degree half-angle.
        run("player join 0.5 64 20.5");
        assertTrue(sees(vision));
        run("player tp 14.5 64 14.5");
        assertTrue(sees(vision));
        // At (10, 0) the player is 90 degrees off the axis, outside the cone.
        run("player tp 10.5 64 0.5");
        assertFalse(sees(vision));
        // About 2.2 blocks away and well outside the cone, yet still seen.
        run("player tp 2.5 64 -0.5");
        assertTrue(sees(vision));
        run("player tp 0.5 64 12.5", "player sneak 0 0");
        // The sneaking flag is also set on the player directly, so it holds when the goal is
        // checked.
        game.player().setShiftKeyDown(true);
        // Sneaking brings the range below 12 blocks but not below 10. A SLEEP state brings it
        // below 10 but not below 6.
        assertFalse(sees(vision));
        run("player tp 0.5 64 10.5");
        assertTrue(sees(vision));
        data(zombie).setState(ZombieAIState.SLEEP);
        assertFalse(sees(vision));
        run("player tp 0.5 64 6.5");
        assertTrue(sees(vision));
    }

    /** The goal's start check passes within 40 tries (it rolls 1 in 4 first). */
    private static boolean sees(Goal vision) {
        // With a 1 in 4 chance per try, 40 straight misses happen with odds of (3/4)^40, about 1
        // in 100,000.
        for (int i = 0; i < 40; i++) if (vision.m_8036_()) return true;
        return false;
    }
}
