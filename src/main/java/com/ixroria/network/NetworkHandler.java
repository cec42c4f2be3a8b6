/*
 * Sets up one Forge SimpleChannel and registers both packet types on it, each with an encoder,
 * decoder and handler, so the channel can turn them to and from bytes. register must run before
 * either packet is sent.
 */
package com.ixroria.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers network packets for server-client sync.
 *
 * <p>SyncZombieStatePacket: server → client, carries a zombie's AI state.</p>
 *
 * <p>ReportGunshotPacket: client → server, reports a gunshot by the sending player.</p>
 */
public class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both predicates accept the other side only when it reports exactly PROTOCOL_VERSION, so
     * changing that string makes builds with different values refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ixroria", "main"),
            () -> PROTOCOL_VERSION,
            clientVersion -> PROTOCOL_VERSION.equals(clientVersion),
            serverVersion -> PROTOCOL_VERSION.equals(serverVersion)
    );

    public static void register() {
        // Ids come from a post-incremented counter: SyncZombieStatePacket gets 0 and
        // ReportGunshotPacket gets 1. Reordering these calls changes the ids, and both sides must
        // register in the same order.
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                SyncZombieStatePacket.class,
                SyncZombieStatePacket::encode,
                SyncZombieStatePacket::decode,
                SyncZombieStatePacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                ReportGunshotPacket.class,
                ReportGunshotPacket::encode,
                ReportGunshotPacket::decode,
                ReportGunshotPacket::handle
        );
    }
}
