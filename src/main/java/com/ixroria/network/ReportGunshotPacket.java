/*
 * Carries one double radius from a client to the server. There the handler emits a sound at the
 * sender's m_20183_ position through SoundPerceptionManager.emitSound, with priority 5.
 */
package com.ixroria.network;

import com.ixroria.sound.SoundPerceptionManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server packet: a player fired a weapon.
 *
 * <p>The server emits a gunshot sound at the sender's position, with the
 * reported radius clamped to a fixed range.</p>
 */
public class ReportGunshotPacket {

    private final double radius;

    public ReportGunshotPacket(double radius) {
        this.radius = radius;
    }

    public static void encode(ReportGunshotPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.radius);
    }

    public static ReportGunshotPacket decode(FriendlyByteBuf buf) {
        return new ReportGunshotPacket(buf.readDouble());
    }

    public static void handle(ReportGunshotPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Nothing is emitted when there is no sender, when m_6084_ is false or when m_5833_ is
            // true.
            if (player == null || !player.m_6084_() || player.m_5833_()) return;
            // The client's value is bounded to the range 8 to 96: 200 becomes 96 and 3 becomes 8.
            double clamped = Math.max(8.0, Math.min(96.0, msg.radius));
            SoundPerceptionManager.emitSound(player.m_284548_(), player.m_20183_(), clamped, 5);
        });
        // The packet is marked handled at once; the queued lambda runs later, on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
