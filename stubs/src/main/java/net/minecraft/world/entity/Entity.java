/*
 * Stand-in for Minecraft 1.20.1: an entity with an id, a type, a position and box, movement that
 * collides axis by axis with solid blocks, gravity and drag, fire and removal.
 */
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Imitates the game's Entity with simpler physics and bookkeeping; where it does less than the
 * real class is noted at each spot.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private int id;
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    /** Position at the start of this tick, so the distance moved in it can be read. */
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    public float f_19859_;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19862_;
    public boolean verticalCollision;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int remainingFireTicks;
    @Nullable private RemovalReason removalReason;
    private final RandomSource random = RandomSource.create();

    /**
     * Client-side entities get id 0 here; the game takes every id from the counter and overwrites
     * a client copy's id later.
     */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // A client copy takes the id of the server entity it copies.
        this.id = level.f_46443_ ? 0 : NEXT_ID.getAndIncrement();
    }

    // ── Identity ─────────────────────────────────────────────────
    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public RandomSource m_217043_() { return random; }
    public DamageSources m_269291_() { return level.damageSources(); }

    // ── Position and movement ────────────────────────────────────
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + getEyeHeight(); }
    protected double getEyeHeight() { return type.getHeight() * 0.85; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 eyePosition() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public float m_20205_() { return type.getWidth(); }
    public boolean m_20096_() { return onGround; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB m_20191_() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double m_20275_(double tx, double ty, double tz) {
        double dx = x - tx, dy = y - ty, dz = z - tz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public float getYRot() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_5618_(float r) { }
    public void m_5616_(float r) { }
    public Direction m_6350_() { return Direction.fromYRot(yRot); }

    /** Horizontal distance moved this tick. */
    public double movedThisTick() {
        return Math.sqrt((x - xo) * (x - xo) + (z - zo) * (z - zo));
    }

    /**
     * Moves by d, colliding with solid blocks on y, then x, then z. Sets onGround and the collision
     * flags, zeroes the blocked parts of the delta movement and counts the fall distance.
     */
    public void move(Vec3 d) {
        // Y goes first, then always x before z, where the game moves z first when it is the larger
        // move; there is no step-up and every solid block counts as a full cube.
        AABB box = m_20191_();
        double dy = collide(box, d.f_82480_, 1);
        box = box.move(0, dy, 0);
        double dx = collide(box, d.f_82479_, 0);
        box = box.move(dx, 0, 0);
        double dz = collide(box, d.f_82481_, 2);
        boolean hitX = dx != d.f_82479_, hitZ = dz != d.f_82481_;
        f_19862_ = hitX || hitZ;
        verticalCollision = dy != d.f_82480_;
        onGround = verticalCollision && d.f_82480_ < 0;
        setPos(x + dx, y + dy, z + dz);
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(hitX ? 0 : v.f_82479_, verticalCollision ? 0 : v.f_82480_, hitZ ? 0 : v.f_82481_);
        if (onGround || m_20069_()) f_19789_ = 0;
        else if (dy < 0) f_19789_ -= (float) dy;
    }

    /** How far the box may go along one axis (0 x, 1 y, 2 z) before it meets a solid block. */
    private double collide(AABB box, double d, int axis) {
        if (d == 0) return 0;
        AABB swept = box.move(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        int x0 = (int) Math.floor(Math.min(box.minX, swept.minX)), x1 = (int) Math.floor(Math.max(box.maxX, swept.maxX));
        int y0 = (int) Math.floor(Math.min(box.minY, swept.minY)), y1 = (int) Math.floor(Math.max(box.maxY, swept.maxY));
        int z0 = (int) Math.floor(Math.min(box.minZ, swept.minZ)), z1 = (int) Math.floor(Math.max(box.maxZ, swept.maxZ));
        double eps = 1.0E-7;
        for (int bx = x0; bx <= x1; bx++) {
            for (int by = y0; by <= y1; by++) {
                for (int bz = z0; bz <= z1; bz++) {
                    if (!level.m_8055_(new BlockPos(bx, by, bz)).m_280555_()) continue;
                    boolean overlapX = box.minX < bx + 1 - eps && box.maxX > bx + eps;
                    boolean overlapY = box.minY < by + 1 - eps && box.maxY > by + eps;
                    boolean overlapZ = box.minZ < bz + 1 - eps && box.maxZ > bz + eps;
                    double lo = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
                    double hi = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
                    int b = axis == 0 ? bx : axis == 1 ? by : bz;
                    boolean across = axis == 0 ? overlapY && overlapZ : axis == 1 ? overlapX && overlapZ : overlapX && overlapY;
                    if (!across) continue;
                    if (d > 0 && b >= hi - eps) d = Math.min(d, b - hi);
                    if (d < 0 && b + 1 <= lo + eps) d = Math.max(d, b + 1 - lo);
                }
            }
        }
        return d;
    }

    /** One tick of free flight: move, then gravity and drag (ground friction when on the ground). */
    protected void moveWithPhysics(double gravity, double drag) {
        move(deltaMovement);
        Vec3 v = deltaMovement;
        // Ground friction is fixed at 0.546, the game's value for ordinary blocks, instead of
        // being read from the block underfoot.
        double friction = onGround ? 0.546 : drag;
        deltaMovement = new Vec3(v.f_82479_ * friction, (v.f_82480_ - gravity) * drag, v.f_82481_ * friction);
    }

    // ── State ────────────────────────────────────────────────────
    public boolean m_20069_() { return level.m_8055_(m_20183_()) == Blocks.WATER; }
    public boolean m_20142_() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean m_5833_() { return false; }
    public boolean m_6084_() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason m_146911_() { return removalReason; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public boolean m_6469_(DamageSource src, float amount) {
        return false;
    }

    /**
     * Pitch is dropped, and silent entities still play, unlike the game.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.playSound(x, y, z, sound, volume);
    }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** Kill: living entities take lethal damage, the rest are removed. */
    public void kill() {
        remove(RemovalReason.KILLED);
    }

    // ── Tick ─────────────────────────────────────────────────────
    public void m_8119_() {
        baseTick();
    }

    /** Keeps this tick's start position (server side) and counts fire down; the void removes. */
    public void baseTick() {
        // The game resets the start position on both sides.
        if (!level.f_46443_) {
            xo = x;
            yo = y;
            zo = z;
        }
        f_19859_ = yRot;
        // Fire counts down here but never hurts.
        if (remainingFireTicks > 0) remainingFireTicks--;
        // Living entities are discarded too, where the game hurts them instead.
        if (y < level.m_141937_() - 64) discard();
    }
}
