/*
 * Sends a zombie's entity id and a state number from server to client. On the client the handler
 * looks the id up in f_91073_. If that entity implements IZombieAI, the handler sets its state
 * data to ZombieAIState.byId of the number. Both values travel as ints.
 */
package com.ixroria.network;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client packet: sync a zombie entity's AI state.
 */
public class SyncZombieStatePacket {

    private final int entityId;
    /**
     * This value is resolved only through ZombieAIState.byId on the receiving side, so sender and
     * receiver must agree on that mapping.
     */
    private final int stateOrdinal;

    public SyncZombieStatePacket(int entityId, int stateOrdinal) {
        this.entityId = entityId;
        this.stateOrdinal = stateOrdinal;
    }

    public static void encode(SyncZombieStatePacket msg, FriendlyByteBuf buf) {
        // Both ints are written with m_130130_ and read back with m_130242_ in the same order,
        // entity id first. Java evaluates the constructor arguments left to right, which is what
        // decode relies on.
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.stateOrdinal);
    }

    public static SyncZombieStatePacket decode(FriendlyByteBuf buf) {
        return new SyncZombieStatePacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SyncZombieStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft mc = Minecraft.m_91087_();
                // The handler returns when f_91073_ is null. An id that resolves to nothing, or to
                // an entity without IZombieAI, is ignored.
                if (mc.f_91073_ == null) return;
                Entity entity = mc.f_91073_.m_6815_(msg.entityId);
                if (entity instanceof IZombieAI zombieAI) {
                    zombieAI.ixroria$getStateData().setState(
                        ZombieAIState.byId(msg.stateOrdinal));
                }
            })
        );
        ctx.get().setPacketHandled(true);
    }
}
