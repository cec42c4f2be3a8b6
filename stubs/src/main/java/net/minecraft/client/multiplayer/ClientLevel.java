/*
 * Stand-in for Minecraft 1.20.1: the client's level, holding a copy of each server entity with the
 * same id, placed where the server entity is each tick and then ticked.
 */
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(Map<BlockPos, BlockState> blocks) {
        super(true, blocks);
    }

    /** Copies the server's entities: new ones are added, gone ones removed, all placed where they are. */
    public void sync(ServerLevel server) {
        for (Entity e : getEntities()) {
            Entity source = server.m_6815_(e.m_19879_());
            if (source == null) e.discard();
        }
        // Copies are made and updated straight from the server objects each tick, carrying only
        // position, motion, y rotation and the fields below, whereas Minecraft's client learns of
        // entities through network packets.
        for (Entity source : server.getEntities()) {
            Entity copy = m_6815_(source.m_19879_());
            if (copy == null) {
                copy = source instanceof Player ? new LocalPlayer(this) : source.m_6095_().create(this);
                copy.setId(source.m_19879_());
                copy.setPos(source.m_20185_(), source.m_20186_(), source.m_20189_());
                addFreshEntity(copy);
            }
            copy.xo = copy.m_20185_();
            copy.yo = copy.m_20186_();
            copy.zo = copy.m_20189_();
            copy.setPos(source.m_20185_(), source.m_20186_(), source.m_20189_());
            copy.m_20256_(source.m_20184_());
            copy.m_146922_(source.getYRot());
            if (source instanceof LivingEntity from && copy instanceof LivingEntity to) {
                to.f_20883_ = from.f_20883_;
                to.f_20885_ = from.f_20885_;
                to.setHealth(from.getHealth());
                to.f_20916_ = from.f_20916_;
                to.f_20917_ = from.f_20917_;
            }
            if (source instanceof Player from && copy instanceof Player to) {
                to.setGameMode(from.getGameMode());
                to.setSprinting(from.m_20142_());
                to.setShiftKeyDown(from.m_6144_());
            }
        }
        gameTime = server.m_46467_();
    }

    public void tickEntities() {
        for (Entity e : getEntities()) {
            e.f_19797_++;
            e.m_8119_();
        }
    }
}
