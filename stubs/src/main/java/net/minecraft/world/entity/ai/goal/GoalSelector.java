/*
 * Stand-in for Minecraft 1.20.1: runs a mob's goals. Running goals that can't continue stop; a goal
 * that can be used starts when each of its flags is free or held by a running goal with a larger
 * priority number, which is stopped; then every running goal ticks.
 */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    public void m_25352_(int priority, Goal g) {
        availableGoals.add(new WrappedGoal(priority, g));
    }

    public void tick() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() && !goal.m_8045_()) goal.m_8041_();
        }
        lockedFlags.values().removeIf(goal -> !goal.isRunning());
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() || !canReplaceAll(goal) || !goal.m_8036_()) continue;
            for (Goal.Flag flag : goal.getFlags()) {
                WrappedGoal old = lockedFlags.get(flag);
                if (old != null) old.m_8041_();
                lockedFlags.put(flag, goal);
            }
            goal.m_8056_();
        }
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning()) goal.m_8037_();
        }
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && holder.getPriority() <= goal.getPriority()) return false;
        }
        return true;
    }

    /** The goals running now (for the console and tests). */
    public Set<Goal> getRunningGoals() {
        Set<Goal> running = new LinkedHashSet<>();
        for (WrappedGoal goal : availableGoals) if (goal.isRunning()) running.add(goal.m_26015_());
        return running;
    }
}
