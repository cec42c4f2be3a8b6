/*
 * Holds one zombie's mutable AI state: the current FSM state, countdown timers, the sound
 * investigation target, the last known target position and a multi-step climb route. setState
 * marks a change, and syncIfDirty sends the state ordinal to tracking clients only when such a
 * change is pending. tickTimers counts every timer down toward zero. The climb route is a list
 * with a cursor: setClimbRoute resets the cursor, advanceWaypoint moves it, and hasClimbRoute
 * turns false once the cursor passes the end.
 */
package com.ixroria.ai;

import com.ixroria.network.NetworkHandler;
import com.ixroria.network.SyncZombieStatePacket;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.network.PacketDistributor;

/**
 * Almacena el estado de IA del zombi, incluyendo timers y posiciones de investigación.
 * Se obtiene a través de la interfaz IZombieAI.
 */
public class ZombieStateData {

    private ZombieAIState state = ZombieAIState.IDLE;
    /**
     * Starts true so the first syncIfDirty sends the initial IDLE state even though setState was
     * never called.
     */
    private boolean dirty = true;

    // ── Sound Investigation ───────────────────────────────────────
    @Nullable
    private BlockPos investigatePos = null;
    private int investigatePriority = 0;
    private int listenTicks = 0;
    private int investigateTicks = 0;

    // ── Search ────────────────────────────────────────────────────
    @Nullable
    private BlockPos lastKnownTargetPos = null;
    private int searchTicks = 0;

    // ── Timers ───────────────────────────────────────────────────
    private int alertCooldown = 0;
    private int alertAnimTicks = 0;
    private int attackCooldown = 0;
    private int attackAnimTicks = 0;
    private int getUpTicks = 0;
    private int stumbleTicks = 0;

    // ── Climb ─────────────────────────────────────────────────────
    private boolean climbing = false;

    /** Ruta de escalada multi-salto actual. Vacía si no hay ruta activa. */
    private List<BlockPos> climbRoute = Collections.emptyList();

    /** Índice del próximo waypoint pendiente dentro de la ruta. */
    private int climbRouteIndex = 0;

    /** Objetivo de escalada asociado a la ruta activa. */
    @Nullable
    private BlockPos activeClimbTarget = null;

    /** Ticks que deben transcurrir antes de volver a planificar una ruta. */
    private int climbPlanCooldown = 0;

    // ── Accessors ────────────────────────────────────────────────

    public ZombieAIState getState() { return state; }
    public void setState(ZombieAIState newState) {
        // Setting the same state again leaves dirty untouched, so repeated calls send no extra
        // packets.
        if (this.state != newState) {
            this.state = newState;
            this.dirty = true;
        }
    }

    /** Envía el estado a los clientes que siguen al zombi si ha cambiado (solo en servidor). */
    public void syncIfDirty(Zombie zombie) {
        // dirty is cleared only together with a send. While the level flag f_46443_ blocks
        // sending, the change stays pending.
        if (!zombie.m_9236_().f_46443_ && dirty) {
            dirty = false;
            // The packet carries the entity id and the ordinal, which matches the index
            // ZombieAIState.byId reads back.
            NetworkHandler.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> zombie),
                new SyncZombieStatePacket(zombie.m_19879_(), state.ordinal())
            );
        }
    }

    /** Decrementa en 1 todos los timers que sean positivos. */
    public void tickTimers() {
        // Timers stop at zero and never go negative. A timer set to n reaches zero after n calls.
        if (alertCooldown > 0) alertCooldown--;
        if (alertAnimTicks > 0) alertAnimTicks--;
        if (attackCooldown > 0) attackCooldown--;
        if (attackAnimTicks > 0) attackAnimTicks--;
        if (getUpTicks > 0) getUpTicks--;
        if (stumbleTicks > 0) stumbleTicks--;
        if (listenTicks > 0) listenTicks--;
        if (investigateTicks > 0) investigateTicks--;
        if (searchTicks > 0) searchTicks--;
        if (climbPlanCooldown > 0) climbPlanCooldown--;
    }

    // ── Investigate ───────────────────────────────────────────────

    @Nullable public BlockPos getInvestigatePos() { return investigatePos; }
    /**
     * Overwrites pos and priority together without comparing against the current priority. Any
     * priority check has to happen before this call.
     */
    public void setInvestigatePos(@Nullable BlockPos pos, int priority) {
        this.investigatePos = pos;
        this.investigatePriority = priority;
    }
    public int getInvestigatePriority() { return investigatePriority; }
    /**
     * Also zeroes the listen and investigate timers, but leaves searchTicks and lastKnownTargetPos
     * as they are.
     */
    public void clearInvestigation() {
        this.investigatePos = null;
        this.investigatePriority = 0;
        this.listenTicks = 0;
        this.investigateTicks = 0;
    }

    public int getListenTicks() { return listenTicks; }
    public void setListenTicks(int t) { this.listenTicks = t; }

    public int getInvestigateTicks() { return investigateTicks; }
    public void setInvestigateTicks(int t) { this.investigateTicks = t; }

    // ── Search ────────────────────────────────────────────────────

    @Nullable public BlockPos getLastKnownTargetPos() { return lastKnownTargetPos; }
    public void setLastKnownTargetPos(@Nullable BlockPos pos) { this.lastKnownTargetPos = pos; }
    public int getSearchTicks() { return searchTicks; }
    public void setSearchTicks(int t) { this.searchTicks = t; }

    // ── Timers ───────────────────────────────────────────────────

    public int getAlertCooldown() { return alertCooldown; }
    public void setAlertCooldown(int t) { this.alertCooldown = t; }
    public int getAlertAnimTicks() { return alertAnimTicks; }
    public void setAlertAnimTicks(int t) { this.alertAnimTicks = t; }
    public int getAttackCooldown() { return attackCooldown; }
    public void setAttackCooldown(int t) { this.attackCooldown = t; }
    public int getAttackAnimTicks() { return attackAnimTicks; }
    public void setAttackAnimTicks(int t) { this.attackAnimTicks = t; }
    public int getGetUpTicks() { return getUpTicks; }
    public void setGetUpTicks(int t) { this.getUpTicks = t; }
    public int getStumbleTicks() { return stumbleTicks; }
    public void setStumbleTicks(int t) { this.stumbleTicks = t; }
    public boolean isClimbing() { return climbing; }
    public void setClimbing(boolean climbing) { this.climbing = climbing; }

    /** Indica si el zombi está en un estado de reposo. */
    public boolean isResting() {
        return state == ZombieAIState.SIT
            || state == ZombieAIState.LIE_DOWN
            || state == ZombieAIState.SLEEP;
    }

    // ── Climb Route ───────────────────────────────────────────────

    public void setClimbRoute(List<BlockPos> route) {
        // A null route is stored as an empty list. The given list is kept by reference, not
        // copied.
        this.climbRoute = (route == null) ? Collections.emptyList() : route;
        this.climbRouteIndex = 0;
    }

    public boolean hasClimbRoute() {
        // True while the cursor is before the end, so an empty route gives false.
        return climbRouteIndex < climbRoute.size();
    }

    @Nullable
    public BlockPos getCurrentWaypoint() {
        if (climbRouteIndex < climbRoute.size()) return climbRoute.get(climbRouteIndex);
        return null;
    }

    public void advanceWaypoint() {
        // The cursor stops at size(), so calls after the last waypoint do nothing and
        // getCurrentWaypoint returns null.
        if (climbRouteIndex < climbRoute.size()) climbRouteIndex++;
    }

    /**
     * Unlike setClimbRoute, this also clears activeClimbTarget. climbPlanCooldown is left
     * unchanged.
     */
    public void clearClimbRoute() {
        this.climbRoute = Collections.emptyList();
        this.climbRouteIndex = 0;
        this.activeClimbTarget = null;
    }

    @Nullable public BlockPos getActiveClimbTarget() { return activeClimbTarget; }
    public void setActiveClimbTarget(@Nullable BlockPos target) { this.activeClimbTarget = target; }

    public int getClimbPlanCooldown() { return climbPlanCooldown; }
    public void setClimbPlanCooldown(int t) { this.climbPlanCooldown = t; }
}
