/*
 * Stand-in for Forge: creates the channels and is the integrated game's connection between its
 * server and its client. Messages wait in a queue until the receiving side's next tick, when they
 * are decoded and handled, and the work they enqueue runs.
 */
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    @Nullable private static ServerPlayer connected;
    private static final Queue<Runnable> TO_CLIENT = new ArrayDeque<>();
    private static final Queue<Runnable> TO_SERVER = new ArrayDeque<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAccepted, serverAccepted);
        CHANNELS.add(channel);
        return channel;
    }

    public static List<SimpleChannel> channels() {
        return CHANNELS;
    }

    /** The player joins: each channel checks both version predicates; returns the refusing channel, or null. */
    @Nullable
    public static SimpleChannel connect(ServerPlayer player) {
        for (SimpleChannel channel : CHANNELS) if (!channel.versionsAccepted()) return channel;
        connected = player;
        return null;
    }

    /** Drops the connection and anything in flight (a new game starts). */
    public static void reset() {
        connected = null;
        TO_CLIENT.clear();
        TO_SERVER.clear();
    }

    @Nullable
    public static ServerPlayer connectedPlayer() {
        return connected;
    }

    public static void queue(boolean toClient, SimpleChannel channel, FriendlyByteBuf bytes) {
        ServerPlayer sender = connected;
        Runnable delivery = () -> channel.receive(bytes, toClient ? null : sender);
        (toClient ? TO_CLIENT : TO_SERVER).add(delivery);
    }

    /** Delivers what waits for one side, then runs the work its handlers enqueued. */
    public static void deliver(boolean toClient) {
        Queue<Runnable> queue = toClient ? TO_CLIENT : TO_SERVER;
        List<Runnable> work = new ArrayList<>();
        NetworkEvent.Context.collectWork(work, () -> {
            while (!queue.isEmpty()) queue.poll().run();
        });
        work.forEach(Runnable::run);
    }
}
