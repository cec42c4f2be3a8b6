/*
 * Moves a zombie with no target toward a stored investigate position: it first stands still facing
 * the spot while listen ticks remain, then walks there and switches to SEARCH_LOOK on arrival.
 * Each tick picks one movement mode by distance. Far targets get a 20-block hop in their
 * direction. Raised targets, or a route already held, use SmartClimbPathfinder waypoints.
 * Everything else paths straight to the spot. Timers, route and state all live in the shared
 * ZombieStateData, and one recalcPathTicks counter throttles path requests in every mode.
 */
package com.ixroria.ai.goals;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.SmartClimbPathfinder;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;
import com.ixroria.config.AndyleftConfig;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

/**
 * Goal: L4DInvestigateSoundGoal
 * Active state: INVESTIGATE (moves) or LISTEN (stationary with looking)
 *
 * Navigates toward getInvestigatePos(). While the zombie has listenTicks remaining,
 * it stays in LISTEN state: stands still and looks toward the sound.
 *
 * canUse(): investigatePos != null AND getUpTicks <= 0 AND no active target AND not climbing
 * start():  Transition to INVESTIGATE (or LISTEN if listenTicks > 0)
 * tick():   Move to investigatePos; when close, switch to SEARCH_LOOK
 */
public class L4DInvestigateSoundGoal extends Goal {

    private final Zombie zombie;
    private final ZombieStateData data;
    /**
     * Reset to 0 in m_8056_ and decremented before it is tested, so the first tick after a start
     * always requests a path.
     */
    private int recalcPathTicks = 0;

    public L4DInvestigateSoundGoal(Zombie zombie) {
        this.zombie = zombie;
        this.data = ((IZombieAI) zombie).ixroria$getStateData();
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Unlike m_8045_, this checks getUpTicks instead of investigateTicks; a pending climb
        // target blocks both, so the goal yields while a climb jump is handed over.
        return zombie.m_5448_() == null
                && data.getInvestigatePos() != null
                && data.getGetUpTicks() <= 0
                && !data.isClimbing()
                && data.getActiveClimbTarget() == null;
    }

    @Override
    public boolean m_8045_() {
        // Ends the goal when investigateTicks runs out, even after arrival has switched the state
        // to SEARCH_LOOK.
        return zombie.m_5448_() == null
                && data.getInvestigatePos() != null
                && data.getInvestigateTicks() > 0
                && !data.isClimbing()
                && data.getActiveClimbTarget() == null;
    }

    @Override
    public void m_8056_() {
        recalcPathTicks = 0;
        // Start in LISTEN state while listen ticks remain
        if (data.getListenTicks() > 0) {
            data.setState(ZombieAIState.LISTEN);
            zombie.m_21573_().m_26573_();
        } else {
            data.setState(ZombieAIState.INVESTIGATE);
        }
    }

    @Override
    public void m_8037_() {
        if (data.isClimbing()) return;
        BlockPos inv = data.getInvestigatePos();
        if (inv == null) return;

        // Always look at the investigation point
        zombie.m_21563_().m_24946_(
                inv.m_123341_() + 0.5, inv.m_123342_() + 0.5, inv.m_123343_() + 0.5);

        // While listen ticks remain, just stay put looking
        if (data.getListenTicks() > 0) {
            // Repeated every tick, so listen ticks granted mid-walk freeze the zombie again.
            zombie.m_21573_().m_26573_();
            data.setState(ZombieAIState.LISTEN);
            return;
        }

        // Measured to the block centre; 4.5 allows about 2.1 blocks, and arrival does not clear
        // the investigation, so SEARCH_LOOK is reasserted each tick until investigateTicks ends.
        double distSq = zombie.m_20275_(
                inv.m_123341_() + 0.5, inv.m_123342_() + 0.5, inv.m_123343_() + 0.5);

        // Arrived near investigation point
        if (distSq <= 4.5) {
            zombie.m_21573_().m_26573_();
            data.clearClimbRoute();
            data.setState(ZombieAIState.SEARCH_LOOK);
            return;
        }

        data.setState(ZombieAIState.INVESTIGATE);
        double speedMult = data.getInvestigatePriority() >= 5 ? 1.24 : 1.12;

        // Beyond 22 blocks (22 squared is 484) no full path is requested; the zombie walks toward
        // an intermediate point re-aimed every 12 ticks.
        if (distSq > 484) {
            data.clearClimbRoute();
            if (--recalcPathTicks <= 0) {
                recalcPathTicks = 12;
                Vec3 position = zombie.m_20182_();
                Vec3 targetVec = new Vec3(inv.m_123341_() + 0.5, inv.m_123342_(), inv.m_123343_() + 0.5);
                // The direction includes height, so the horizontal hop shrinks for steep targets:
                // 30 up and 40 across gives a horizontal part of 0.8, a 16-block hop, kept at the
                // zombie's own height.
                Vec3 dir = targetVec.m_82546_(position).m_82541_();
                double step = 20.0;
                double nx = position.f_82479_ + dir.f_82479_ * step;
                double ny = position.f_82480_;
                double nz = position.f_82481_ + dir.f_82481_ * step;
                zombie.m_21573_().m_26519_(nx, ny, nz, speedMult);
            }
            return;
        }

        // If the sound is at a higher position, or a route is already known, use climb pathfinding
        boolean needsClimb = inv.m_123342_() >= zombie.m_20183_().m_123342_() + 2;
        // A route left by an earlier tick keeps climb mode on even after the height gap drops
        // below two blocks.
        if (needsClimb || data.hasClimbRoute()) {
            // Recompute route when the plan cooldown has expired or no route exists
            if (data.getClimbPlanCooldown() <= 0 || !data.hasClimbRoute()) {
                // The 30-tick cooldown spaces out pathfinder calls; an empty result clears the
                // route so this tick falls through to direct pathing.
                data.setClimbPlanCooldown(30);
                int maxH = AndyleftConfig.MAX_CLIMB_HEIGHT.get();
                List<BlockPos> route = SmartClimbPathfinder.findClimbRoute(
                        zombie.m_9236_(), zombie.m_20183_(), inv, maxH);
                if (!route.isEmpty()) {
                    data.setClimbRoute(route);
                } else {
                    data.clearClimbRoute();
                }
            }

            // Several already-reached waypoints can be consumed in one tick; reached means within
            // 0.85 squared horizontally and 0.85 vertically.
            if (data.hasClimbRoute()) {
                // Advance waypoints as zombie reaches each one
                while (data.hasClimbRoute()) {
                    BlockPos wp = data.getCurrentWaypoint();
                    if (wp == null) break;
                    double wdx = wp.m_123341_() + 0.5 - zombie.m_20185_();
                    double wdz = wp.m_123343_() + 0.5 - zombie.m_20189_();
                    double wdy = Math.abs(wp.m_123342_() - zombie.m_20186_());
                    if (wdx * wdx + wdz * wdz <= 0.85 && wdy <= 0.85) {
                        data.advanceWaypoint();
                    } else {
                        break;
                    }
                }

                BlockPos curr = data.getCurrentWaypoint();
                if (curr != null) {
                    double wx = curr.m_123341_() + 0.5;
                    double wy = curr.m_123342_();
                    double wz = curr.m_123343_() + 0.5;
                    double wdx2 = wx - zombie.m_20185_();
                    double wdz2 = wz - zombie.m_20189_();
                    double horizDistSq = wdx2 * wdx2 + wdz2 * wdz2;
                    // Within 1.5 blocks (2.25 squared) of a waypoint two or more blocks up, the
                    // goal hands over the climb target and stops, and m_8041_ then keeps the
                    // route.
                    boolean needVertical = curr.m_123342_() >= zombie.m_20183_().m_123342_() + 2;

                    if (needVertical && horizDistSq <= 2.25) {
                        // Close enough horizontally — trigger climb jump
                        data.setActiveClimbTarget(curr);
                        return;
                    }

                    // Move toward the current waypoint
                    if (--recalcPathTicks <= 0) {
                        recalcPathTicks = 8;
                        // Waypoints are re-aimed every 8 ticks, more often than the 12 and 15 used
                        // elsewhere.
                        zombie.m_21573_().m_26519_(wx, wy, wz, speedMult);
                    }
                    // Near the waypoint with navigation done or barely moving: steer directly toward it
                    if (horizDistSq <= 3.5
                            && (zombie.m_21573_().m_26571_()
                                || zombie.m_20184_().m_165925_() < 0.002)) {
                        // Within about 1.87 blocks (3.5 squared), a stalled zombie still closes
                        // the last gap to the waypoint.
                        zombie.m_21566_().m_6849_(wx, wy, wz, 1.05);
                    }
                    return;
                }
            }
        }

        // Default movement (same floor, or no climb route available)
        if (--recalcPathTicks <= 0) {
            // Reached within 22 blocks when no climb is needed or no route was found; it paths to
            // the block centre at floor level.
            recalcPathTicks = 15;
            zombie.m_21573_().m_26519_(
                    inv.m_123341_() + 0.5, inv.m_123342_(), inv.m_123343_() + 0.5, speedMult);
        }
    }

    @Override
    public void m_8041_() {
        // A climb in progress or pending keeps the route and investigation so the goal can resume
        // afterwards.
        if (data.isClimbing() || data.getActiveClimbTarget() != null) return;
        data.clearClimbRoute();
        // With a target present the state is left alone; only a targetless stop forgets the
        // investigation.
        if (zombie.m_5448_() == null) {
            data.clearInvestigation();
            data.setState(ZombieAIState.IDLE);
        }
    }
}
