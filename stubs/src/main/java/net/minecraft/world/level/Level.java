/*
 * Stand-in for Minecraft 1.20.1: a level of air, stone and water blocks inside a fixed loaded box
 * (x and z within +-256, y from -64 to 319), with its entities and game time. Adding and removing
 * entities, explosions and played sounds post the Forge events.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    private final DamageSources damageSources = new DamageSources();

    /** The server and client levels of the integrated game share one block map. */
    protected Level(boolean clientSide, Map<BlockPos, BlockState> blocks) {
        this.f_46443_ = clientSide;
        this.blocks = blocks;
    }

    // ── Blocks ───────────────────────────────────────────────────
    public boolean m_46749_(BlockPos p) {
        // Minecraft asks whether the position's chunk is loaded, while here a fixed box always
        // counts as loaded.
        return Math.abs(p.m_123341_()) <= 256 && Math.abs(p.m_123343_()) <= 256
                && p.m_123342_() >= m_141937_() && p.m_123342_() <= 319;
    }

    public BlockState m_8055_(BlockPos p) {
        return blocks.getOrDefault(p, Blocks.AIR);
    }

    public void setBlock(BlockPos p, BlockState state) {
        if (!m_46749_(p)) return;
        if (state == Blocks.AIR) blocks.remove(p);
        else blocks.put(p, state);
    }

    public int m_141937_() {
        return -64;
    }

    /** True when no solid block cuts the segment (sampled every 0.05 blocks). */
    public boolean isClearLine(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(d.m_82556_()) / 0.05));
        for (int i = 0; i <= steps; i++) {
            if (m_8055_(BlockPos.m_274446_(from.add(d.f_82479_ * i / steps, d.f_82480_ * i / steps, d.f_82481_ * i / steps))).m_280555_()) return false;
        }
        return true;
    }

    // ── Entities ─────────────────────────────────────────────────
    public long m_46467_() {
        return gameTime;
    }

    @Nullable
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) players.add(p);
        return players;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> c, AABB box, Predicate<? super T> f) {
        List<T> found = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (c.isInstance(e) && e.m_20191_().intersects(box) && f.test(c.cast(e))) found.add(c.cast(e));
        }
        return found;
    }

    /**
     * Unlike Minecraft, where a cancelled EntityJoinLevelEvent keeps the entity out, this stub
     * adds the entity first and ignores cancellation.
     */
    public void addFreshEntity(Entity e) {
        entities.put(e.m_19879_(), e);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this));
    }

    /** Called by Entity.remove. */
    public void removeEntity(Entity e) {
        if (entities.remove(e.m_19879_()) == e) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ── Sounds and explosions ────────────────────────────────────
    public void playSound(double x, double y, double z, SoundEvent sound, float volume) {
        // The event's cancellation is ignored here, while Minecraft plays no sound when it is
        // cancelled.
        if (!f_46443_) MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z), Holder.direct(sound), volume));
    }

    public void playSound(Entity at, SoundEvent sound, float volume) {
        if (!f_46443_) MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(at, Holder.direct(sound), volume));
    }

    /**
     * Minecraft posts a cancelable ExplosionEvent.Start first and then breaks blocks and hurts
     * entities, while this stub posts only Detonate and changes nothing.
     */
    public void explode(double x, double y, double z) {
        Explosion explosion = new Explosion(new Vec3(x, y, z));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion));
    }
}
