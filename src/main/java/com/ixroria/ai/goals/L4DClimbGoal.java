/*
 * Lifts a zombie up a wall onto a block two or more levels above it through four phases. It walks
 * to a grab point 0.8 blocks out from the top block's column, holds there five ticks, rises at a
 * fixed vertical velocity, then steps onto the top face. The top comes either from the active
 * climb target that route following puts in ZombieStateData, or from probing the blocks ahead when
 * the zombie is pressed against a wall and its goal is higher. The shared climbing flag stays set
 * for the whole climb. On stop, the current waypoint is advanced only if the zombie ended up on
 * that top.
 */
package com.ixroria.ai.goals;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.SmartClimbPathfinder;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;
import com.ixroria.config.AndyleftConfig;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class L4DClimbGoal extends Goal {
    /**
     * Phases run in this order, and each transition resets phaseTicks.
     */
    private enum ClimbPhase {
        ALIGN_TO_WALL,
        GRAB_PAUSE,
        ASCEND,
        MANTLE
    }

    private final Zombie zombie;
    private final ZombieStateData data;
    /**
     * The block the zombie should end up standing on. It is null between climbs and must be set
     * before m_8056_ runs.
     */
    private BlockPos targetTop;
    /**
     * The side the zombie climbs from; the grab point lies 0.8 blocks back from the top's column,
     * against this direction.
     */
    private Direction wallDir = Direction.NORTH;
    private double grabX;
    private double grabZ;
    private float wallYaw;
    private ClimbPhase phase = ClimbPhase.ALIGN_TO_WALL;
    /**
     * Ticks spent in the current phase, used for the 5-tick grab pause, the 10-tick sound period
     * and the per-phase time limits.
     */
    private int phaseTicks = 0;
    /**
     * Counts down once per tick from 110, and the climb ends when it reaches 0.
     */
    private int climbTimeout = 0;

    public L4DClimbGoal(Zombie zombie) {
        this.zombie = zombie;
        this.data = ((IZombieAI) zombie).ixroria$getStateData();
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Never starts while getting up, during an attack animation, or when m_20069_ holds.
        if (zombie.m_20069_() || data.getGetUpTicks() > 0 || data.getAttackAnimTicks() > 0) return false;

        BlockPos planned = data.getActiveClimbTarget();
        if (planned != null) {
            double dx = (planned.m_123341_() + 0.5) - zombie.m_20185_();
            double dz = (planned.m_123343_() + 0.5) - zombie.m_20189_();
            double horizSqr = dx * dx + dz * dz;

            // Measured from the zombie's block Y. For example, a zombie at y=64 with a max climb
            // of 4 accepts tops from y=66 to y=69.
            int heightDiff = planned.m_123342_() - zombie.m_20183_().m_123342_();

            // Engage only within 2 blocks horizontally of a top that is 2 to
            // max climb height + 1 blocks above; otherwise drop the target.
            if (horizSqr <= 4.0D && heightDiff >= 2 && heightDiff <= AndyleftConfig.MAX_CLIMB_HEIGHT.get() + 1) {
                Direction bestDir = chooseBestWallDirection(zombie.m_9236_(), planned);
                if (bestDir != null) {
                    targetTop = planned;
                    wallDir = bestDir;
                    return true;
                }
            }
            // A planned target that fails these checks is cleared, so it no longer blocks the
            // chase goal's start check.
            data.setActiveClimbTarget(null);
        }

        // Without a planned target, the goal probes only while pressed against a wall and when the
        // goal position (the target, else the investigate position) is higher than the zombie.
        if (!zombie.f_19862_) return false;

        LivingEntity target = zombie.m_5448_();
        BlockPos goalPos = target != null ? target.m_20183_() : data.getInvestigatePos();
        if (goalPos == null || goalPos.m_123342_() <= zombie.m_20183_().m_123342_()) return false;

        int maxClimb = AndyleftConfig.MAX_CLIMB_HEIGHT.get();
        Direction facing = zombie.m_6350_();
        BlockPos base = zombie.m_20183_();
        BlockPos frontBase = base.m_121945_(facing);
        Level level = zombie.m_9236_();

        // The block straight ahead at foot level must block motion, meaning there is a wall to
        // climb.
        if (!SmartClimbPathfinder.blocksMotion(level, frontBase)) return false;

        // Tries the lowest top first, so the first height that is standable, has clearance and has
        // a climbable wall wins. For example, with a max of 4 it tries heights 2, 3 and 4.
        for (int h = 2; h <= maxClimb; h++) {
            BlockPos top = frontBase.m_6630_(h);
            if (SmartClimbPathfinder.isStandable(level, top)
                    && SmartClimbPathfinder.hasVerticalClearance(level, base, h)
                    && SmartClimbPathfinder.hasClimbableWall(level, frontBase.m_123341_(), base.m_123342_(), frontBase.m_123343_(), h)) {
                targetTop = top;
                wallDir = facing;
                // Publishing the top keeps the chase goal from starting during the climb.
                data.setActiveClimbTarget(top);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the horizontal side whose stand cell is open and whose grab point is nearest the
     * zombie. It returns null when the column under the top is not climbable or when no side
     * qualifies.
     */
    private Direction chooseBestWallDirection(Level level, BlockPos top) {
        int baseY = zombie.m_20183_().m_123342_();
        // Clamped to at least 2, so a low top is still checked for a two-block wall.
        int heightDiff = Math.max(2, top.m_123342_() - baseY);
        
        if (!SmartClimbPathfinder.hasClimbableWall(level, top.m_123341_(), baseY, top.m_123343_(), heightDiff)) return null;

        Direction best = null;
        double bestDistSqr = Double.MAX_VALUE;

        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // The stand cell on this side must be clear at feet and head and
            // have `heightDiff` of vertical headroom; pick the nearest grab point.
            BlockPos standBase = new BlockPos(top.m_123341_() - dir.m_122429_(), baseY, top.m_123343_() - dir.m_122431_());
            if (SmartClimbPathfinder.blocksMotion(level, standBase) || SmartClimbPathfinder.blocksMotion(level, standBase.m_7494_())) continue;
            if (!SmartClimbPathfinder.hasVerticalClearance(level, standBase, heightDiff)) continue;

            // Uses the same grab-point formula as m_8056_, so the chosen side matches where the
            // alignment phase walks.
            double gx = (top.m_123341_() + 0.5) - (dir.m_122429_() * 0.8D);
            double gz = (top.m_123343_() + 0.5) - (dir.m_122431_() * 0.8D);
            double dSqr = (gx - zombie.m_20185_()) * (gx - zombie.m_20185_()) + (gz - zombie.m_20189_()) * (gz - zombie.m_20189_());

            if (dSqr < bestDistSqr) {
                bestDistSqr = dSqr;
                best = dir;
            }
        }
        return best;
    }

    @Override
    public boolean m_8045_() {
        // Ends on timeout, when m_6084_ is false, when targetTop is null, or when m_20069_ holds.
        if (climbTimeout <= 0 || !zombie.m_6084_() || targetTop == null || zombie.m_20069_()) return false;
        // Give up if the alignment phase has not converged after 26 ticks.
        if (phase == ClimbPhase.ALIGN_TO_WALL && phaseTicks > 26) return false;
        if (phase == ClimbPhase.MANTLE) {
            double dx = (targetTop.m_123341_() + 0.5) - zombie.m_20185_();
            double dz = (targetTop.m_123343_() + 0.5) - zombie.m_20189_();
            // Finish once we are on top of the block; otherwise stop after
            // 18 ticks of mantling.
            if (zombie.m_20186_() >= targetTop.m_123342_() - 0.05D && (dx * dx + dz * dz) <= 0.36D * 0.36D) return false;
            if (phaseTicks > 18) return false;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        // Safety limit of 110 ticks for the whole climb.
        climbTimeout = 110;
        phase = ClimbPhase.ALIGN_TO_WALL;
        phaseTicks = 0;
        // For example, a top at x=10, z=5 climbed with wallDir NORTH (normal z=-1) gives a grab
        // point of x=10.5, z=6.3.
        grabX = (targetTop.m_123341_() + 0.5) - (wallDir.m_122429_() * 0.8D);
        grabZ = (targetTop.m_123343_() + 0.5) - (wallDir.m_122431_() * 0.8D);
        wallYaw = wallDir.m_122435_();
        // Set before the first tick, so the chase goal stays off for the whole climb; m_8041_
        // clears it.
        data.setClimbing(true);
        zombie.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        // The counters advance before the null check, so the timeout still runs down.
        climbTimeout--;
        phaseTicks++;
        if (targetTop == null) return;

        // Navigation is stopped every tick because each phase sets velocity directly.
        zombie.m_21573_().m_26573_();
        lockFacingToWall();
        double ty = targetTop.m_123342_();

        if (phase == ClimbPhase.ALIGN_TO_WALL) {
            double dx = grabX - zombie.m_20185_();
            double dz = grabZ - zombie.m_20189_();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Grab the wall once close to the grab point, or a little farther
            // away when already pressed against a wall.
            if (dist <= 0.24D || (zombie.f_19862_ && dist <= 0.45D)) {
                phase = ClimbPhase.GRAB_PAUSE;
                phaseTicks = 0;
                // Zeroes motion so the grab pause starts from rest.
                zombie.m_20256_(Vec3.f_82478_);
                data.setState(ZombieAIState.CLIMB);
                return;
            }
            // Speed is 0.45 times the distance, clamped to 0.11 to 0.20. For example, 0.3 blocks
            // away gives 0.135, and 1 block gives 0.20.
            double speed = Math.min(0.20D, Math.max(0.11D, dist * 0.45D));
            // Keeps the current vertical velocity, so only horizontal motion is steered while
            // walking in.
            double vy = zombie.m_20184_().f_82480_;
            zombie.m_20256_(new Vec3((dx / dist) * speed, vy, (dz / dist) * speed));
            if (zombie.m_5448_() != null) {
                data.setState(ZombieAIState.CHASE);
            } else {
                data.setState(ZombieAIState.INVESTIGATE);
            }
            return;
        }

        if (phase == ClimbPhase.GRAB_PAUSE) {
            data.setState(ZombieAIState.CLIMB);
            zombie.f_19789_ = 0.0F;
            // The pull toward the grab point is 0.35 of the offset capped at 0.10, plus 0.03
            // toward the wall, with a slight 0.02 upward velocity.
            double pullX = Mth.m_14008_((grabX - zombie.m_20185_()) * 0.35D, -0.10D, 0.10D) + wallDir.m_122429_() * 0.03D;
            double pullZ = Mth.m_14008_((grabZ - zombie.m_20189_()) * 0.35D, -0.10D, 0.10D) + wallDir.m_122431_() * 0.03D;
            zombie.m_20256_(new Vec3(pullX, 0.02D, pullZ));
            // After 5 ticks of pause the ascent begins, with a sound.
            if (phaseTicks >= 5) {
                phase = ClimbPhase.ASCEND;
                phaseTicks = 0;
                zombie.m_5496_(SoundEvents.f_12614_, 0.65F, 0.85F);
            }
            return;
        }

        if (phase == ClimbPhase.ASCEND) {
            data.setState(ZombieAIState.CLIMB);
            zombie.f_19789_ = 0.0F;
            // Same pull, but with a wider 0.12 cap and 0.04 toward the wall. The upward velocity
            // is reset to 0.11 every tick rather than accumulated.
            double pullX = Mth.m_14008_((grabX - zombie.m_20185_()) * 0.35D, -0.12D, 0.12D) + wallDir.m_122429_() * 0.04D;
            double pullZ = Mth.m_14008_((grabZ - zombie.m_20189_()) * 0.35D, -0.12D, 0.12D) + wallDir.m_122431_() * 0.04D;
            zombie.m_20256_(new Vec3(pullX, 0.11D, pullZ));
            if (phaseTicks % 10 == 0) {
                zombie.m_5496_(SoundEvents.f_12614_, 0.55F, 0.80F + zombie.m_217043_().m_188501_() * 0.20F);
            }
            // Switches to MANTLE once the feet are 0.02 above the top block's Y.
            if (zombie.m_20186_() >= ty + 0.02D) {
                phase = ClimbPhase.MANTLE;
                phaseTicks = 0;
            }
            return;
        }

        // MANTLE: move forward onto the top face with a gentle rise.
        data.setState(ZombieAIState.CLIMB);
        zombie.f_19789_ = 0.0F;
        double tx = targetTop.m_123341_() + 0.5D;
        double tz = targetTop.m_123343_() + 0.5D;
        double dx = tx - zombie.m_20185_();
        double dz = tz - zombie.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Step speed is 0.35 times the distance, clamped to 0.09 to 0.16.
        double stepSpeed = Math.min(0.16D, Math.max(0.09D, dist * 0.35D));
        // Within 0.01 blocks, horizontal motion is zeroed rather than dividing by a near-zero
        // distance.
        double vx = dist > 0.01D ? (dx / dist) * stepSpeed : 0.0D;
        double vz = dist > 0.01D ? (dz / dist) * stepSpeed : 0.0D;
        // Cap upward motion at 0.06/tick; once Y passes the top, fall a touch
        // to settle on the standable surface.
        double vy = zombie.m_20186_() < ty + 0.04D ? 0.06D : -0.02D;
        zombie.m_20256_(new Vec3(vx, vy, vz));
    }

    /**
     * Aims the look at the top's centre, no lower than the m_20188_ value, and writes wallYaw
     * through three setters and three fields so all of them stay square to the wall.
     */
    private void lockFacingToWall() {
        double lookX = targetTop.m_123341_() + 0.5D;
        double lookY = Math.max(zombie.m_20188_(), targetTop.m_123342_() + 0.2D);
        double lookZ = targetTop.m_123343_() + 0.5D;
        zombie.m_21563_().m_24950_(lookX, lookY, lookZ, 180.0F, 90.0F);
        zombie.m_146922_(wallYaw);
        zombie.m_5618_(wallYaw);
        zombie.m_5616_(wallYaw);
        zombie.f_19859_ = wallYaw;
        zombie.f_20884_ = wallYaw;
        zombie.f_20886_ = wallYaw;
    }

    @Override
    public void m_8041_() {
        data.setClimbing(false);
        // Only consume the active waypoint when we ended up on the expected
        // top block.
        if (targetTop != null && targetTop.equals(data.getCurrentWaypoint())) {
            double dx = (targetTop.m_123341_() + 0.5D) - zombie.m_20185_();
            double dz = (targetTop.m_123343_() + 0.5D) - zombie.m_20189_();
            boolean onTopY = zombie.m_20186_() >= targetTop.m_123342_() - 0.15D;
            // The 0.64 squared limit is 0.8 blocks, looser than the 0.36 finish test, and feet may
            // be up to 0.15 below the top.
            boolean onTopXZ = dx * dx + dz * dz <= 0.64D;
            if (onTopY && onTopXZ) data.advanceWaypoint();
        }
        // The active target is always cleared, so the chase goal's start check is unblocked.
        data.setActiveClimbTarget(null);
        targetTop = null;
        // The next state depends on whether a live target or an investigate position remains.
        if (zombie.m_5448_() != null && zombie.m_5448_().m_6084_()) {
            data.setState(ZombieAIState.CHASE);
        } else if (data.getInvestigatePos() != null) {
            data.setState(ZombieAIState.INVESTIGATE);
        } else {
            data.setState(ZombieAIState.IDLE);
        }
    }
}
