/*
 * Drives a zombie toward a live target or, once sight is lost, toward the last position it saw the
 * target at, for as long as a search countdown stays positive. Each tick it picks a goal position,
 * sets the shared ZombieStateData state, and chooses between ordinary navigation and a
 * multi-waypoint climb route from SmartClimbPathfinder. When the next waypoint is two or more
 * blocks up and close, it writes that waypoint as the active climb target. This makes its own run
 * condition fail, so L4DClimbGoal can take over through the same state data. A speed modifier is
 * added when the goal starts and removed when it stops.
 */
package com.ixroria.ai.goals;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.SmartClimbPathfinder;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;
import com.ixroria.alert.AlertSystem;
import com.ixroria.config.AndyleftConfig;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.pathfinder.Path;

public class L4DChaseAndSearchGoal extends Goal {
    /**
     * A fixed id lets applyChaseSpeed find its own speed modifier among others on the attribute,
     * skip adding it twice, and remove it.
     */
    private static final UUID CHASE_SPEED_UUID = UUID.fromString("8a2f9e10-4c11-4d8e-9b2a-1e7f5a6c9001");
    private final Zombie zombie;
    private final ZombieStateData data;
    /**
     * Countdown shared by plain navigation, which refreshes every 6 ticks, and climb-route
     * following, which refreshes every 5 ticks. It starts at 0, so the first tick issues a path at
     * once.
     */
    private int pathUpdateTicks = 0;

    public L4DChaseAndSearchGoal(Zombie zombie) {
        this.zombie = zombie;
        this.data = ((IZombieAI) zombie).ixroria$getStateData();
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Refuses while getting up, climbing, or while a climb hand-off target is set, so this
        // goal never moves the zombie during those.
        if (data.getGetUpTicks() > 0 || data.isClimbing() || data.getActiveClimbTarget() != null) return false;
        // Runs with a target, or without one while a remembered position exists and the search
        // countdown is above zero.
        return zombie.m_5448_() != null || (data.getLastKnownTargetPos() != null && data.getSearchTicks() > 0);
    }

    @Override
    public boolean m_8045_() {
        // Uses the same conditions as starting, so setting an active climb target in
        // followClimbRoute ends this goal at the next check.
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        applyChaseSpeed(true);
        LivingEntity target = zombie.m_5448_();
        if (target != null && target.m_6084_()) {
            data.setLastKnownTargetPos(target.m_20183_());
            // Seeds the remembered position and a 320-tick search window, so pursuit can go on
            // even if sight is lost right away.
            data.setSearchTicks(320);
            AlertSystem.triggerAlert(zombie, target.m_20183_(), 0);
        }
    }

    @Override
    public void m_8037_() {
        if (data.isClimbing()) return;
        LivingEntity target = zombie.m_5448_();
        BlockPos goalPos = null;
        boolean chasingLiveTarget = false;

        // There are three cases. A visible target refreshes the memory and is chased directly. An
        // unseen live target falls back to the remembered position but still counts as a chase.
        // With no live target, the zombie only investigates the remembered position while search
        // time remains.
        if (target != null && target.m_6084_()) {
            boolean canSee = zombie.m_21574_().m_148306_(target);
            if (canSee) {
                data.setLastKnownTargetPos(target.m_20183_());
                data.setSearchTicks(320);
                goalPos = target.m_20183_();
                chasingLiveTarget = true;
                zombie.m_21563_().m_24960_(target, 30.0F, 30.0F);
            } else if (data.getLastKnownTargetPos() != null && data.getSearchTicks() > 0) {
                goalPos = data.getLastKnownTargetPos();
                chasingLiveTarget = true;
            }
        } else if (data.getLastKnownTargetPos() != null && data.getSearchTicks() > 0) {
            goalPos = data.getLastKnownTargetPos();
        }

        // With nothing to pursue, the goal drops any climb route and clears the target.
        if (goalPos == null) {
            data.clearClimbRoute();
            zombie.m_6710_(null);
            return;
        }

        // Squared distance to the block centre, so the 3.5 threshold below is about 1.87 blocks.
        double distSqrToGoal = zombie.m_20275_(goalPos.m_123341_() + 0.5, goalPos.m_123342_() + 0.5, goalPos.m_123343_() + 0.5);

        // Only a pure investigation stops on arrival and switches to SEARCH_LOOK; a chase keeps
        // closing in.
        if (!chasingLiveTarget && distSqrToGoal <= 3.5) {
            zombie.m_21573_().m_26573_();
            data.clearClimbRoute();
            data.setState(ZombieAIState.SEARCH_LOOK);
            return;
        }

        // The state is not overwritten while attack or alert animation countdowns are running.
        if (data.getAttackAnimTicks() <= 0 && data.getAlertAnimTicks() <= 0) {
            data.setState(chasingLiveTarget ? ZombieAIState.CHASE : ZombieAIState.INVESTIGATE);
        }

        // The goal counts as elevated when it is at least two blocks above the zombie's block,
        // e.g. zombie at y=64 and goal at y=66.
        boolean targetElevated = goalPos.m_123342_() >= zombie.m_20183_().m_123342_() + 2;
        Path currentPath = zombie.m_21573_().m_26570_();
        // Navigation counts as blocked when there is no current path or m_77403_ is false; this is
        // only tested for goals that are not elevated.
        boolean vanillaBlocked = !targetElevated && (currentPath == null || !currentPath.m_77403_());

        if (targetElevated || vanillaBlocked || data.hasClimbRoute()) {
            // Replans at most every 24 ticks while a route exists, but immediately when there is
            // none. An empty result clears any old route.
            if (data.getClimbPlanCooldown() <= 0 || !data.hasClimbRoute()) {
                data.setClimbPlanCooldown(24);
                int maxClimb = AndyleftConfig.MAX_CLIMB_HEIGHT.get();
                List<BlockPos> route = SmartClimbPathfinder.findClimbRoute(zombie.m_9236_(), zombie.m_20183_(), goalPos, maxClimb);
                if (!route.isEmpty()) {
                    data.setClimbRoute(route);
                } else {
                    data.clearClimbRoute();
                }
            }

            // A live route takes over movement for this tick.
            if (data.hasClimbRoute()) {
                followClimbRoute();
                return;
            }
        }

        // Reaching here means no climb route applies, so any stale route is dropped before
        // ordinary navigation.
        data.clearClimbRoute();
        pathUpdateTicks--;
        if (pathUpdateTicks <= 0) {
            pathUpdateTicks = 6;
            // A visible target is followed as an entity; otherwise the goal block's centre is used
            // at its floor Y.
            if (target != null && target.m_6084_() && zombie.m_21574_().m_148306_(target)) {
                zombie.m_21573_().m_5624_(target, 1.0D);
            } else {
                zombie.m_21573_().m_26519_(goalPos.m_123341_() + 0.5, goalPos.m_123342_(), goalPos.m_123343_() + 0.5, 1.0D);
            }
        }
    }

    private void followClimbRoute() {
        // Skips every consecutive waypoint already reached in a single tick, so the zombie does
        // not stall on waypoints it has already passed.
        while (data.hasClimbRoute()) {
            BlockPos wp = data.getCurrentWaypoint();
            if (wp == null) break;

            // Advance past a waypoint only once it is reached both
            // horizontally and vertically (within 0.85 blocks).
            double dx = (wp.m_123341_() + 0.5) - zombie.m_20185_();
            double dz = (wp.m_123343_() + 0.5) - zombie.m_20189_();
            double dy = Math.abs(wp.m_123342_() - zombie.m_20186_());
            // The horizontal test compares a squared distance with 0.85, which gives a radius of
            // about 0.92 blocks; dy is a plain difference from feet Y.
            if (dx * dx + dz * dz <= 0.85D && dy <= 0.85D) {
                data.advanceWaypoint();
            } else {
                break;
            }
        }

        BlockPos wp = data.getCurrentWaypoint();
        if (wp == null) return;

        double tx = wp.m_123341_() + 0.5;
        double ty = wp.m_123342_();
        double tz = wp.m_123343_() + 0.5;

        double dx = tx - zombie.m_20185_();
        double dz = tz - zombie.m_20189_();
        double horizSqr = dx * dx + dz * dz;

        // Looks at the vertical middle of the waypoint's block.
        zombie.m_21563_().m_24950_(tx, ty + 0.5, tz, 30F, 30F);

        // Hand off to the climb goal when the active waypoint is at least two
        // blocks above us and we are horizontally close enough to its wall.
        if (wp.m_123342_() >= zombie.m_20183_().m_123342_() + 2 && horizSqr <= 2.25D) {
            // Only the hand-off is written here. This goal then fails its continue check, and
            // m_8041_ keeps the route because the active climb target is still set.
            data.setActiveClimbTarget(wp);
            return;
        }

        pathUpdateTicks--;
        if (pathUpdateTicks <= 0) {
            pathUpdateTicks = 5;
            zombie.m_21573_().m_26519_(tx, ty, tz, 1.0D);
        }

        // Within about 1.87 blocks (3.5 squared), and when either extra check passes, it sets a
        // direct move target at speed 1.05 instead of relying on the path alone.
        if (horizSqr <= 3.5D && (zombie.m_21573_().m_26571_() || zombie.m_20184_().m_165925_() < 0.002D)) {
            zombie.m_21566_().m_6849_(tx, ty, tz, 1.05D);
            // Only jump when the current waypoint is exactly one block above us.
            // Same-Y or descending hops are walks.
            if (wp.m_123342_() == zombie.m_20183_().m_123342_() + 1 && zombie.m_20096_() && horizSqr <= 2.2D) {
                zombie.m_21569_().m_24901_();
            }
        }
    }

    @Override
    public void m_8041_() {
        // Cleanup is skipped when stopping for a climb hand-off, so the boost, route and
        // remembered position survive until the climb ends.
        if (!data.isClimbing() && data.getActiveClimbTarget() == null) {
            applyChaseSpeed(false);
            data.clearClimbRoute();
            data.setLastKnownTargetPos(null);
            data.setSearchTicks(0);
            // Only CHASE and SEARCH_LOOK are reset to IDLE; INVESTIGATE and other states are left
            // as they are.
            if (data.getState() == ZombieAIState.CHASE || data.getState() == ZombieAIState.SEARCH_LOOK) data.setState(ZombieAIState.IDLE);
        }
    }

    /**
     * Adds the modifier only if it is absent and removes it only if it is present. With a
     * configured multiplier of 1.5, the bonus is 0.5, and MULTIPLY_TOTAL scales the final speed by
     * 1.5.
     */
    private void applyChaseSpeed(boolean active) {
        AttributeInstance attr = zombie.m_21051_(Attributes.f_22279_);
        if (attr == null) return;
        AttributeModifier existing = attr.m_22111_(CHASE_SPEED_UUID);
        if (active && existing == null) {
            double bonus = AndyleftConfig.CHASE_SPEED_MULTIPLIER.get() - 1.0D;
            attr.m_22118_(new AttributeModifier(CHASE_SPEED_UUID, "IxroRia Chase Boost", bonus, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!active && existing != null) {
            attr.m_22120_(CHASE_SPEED_UUID);
        }
    }
}
