/*
 * Stand-in for Minecraft 1.20.1: the server's level. One tick posts LevelTickEvent START, ticks
 * each entity, posts LevelTickEvent END, then advances the game time.
 */
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    public ServerLevel(Map<BlockPos, BlockState> blocks) {
        super(false, blocks);
    }

    public Iterable<Entity> m_8583_() {
        return getEntities();
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (Entity e : getEntities()) {
            if (e.isRemoved()) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
        gameTime++;
    }
}
