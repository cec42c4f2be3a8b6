/*
 * Stand-in for Forge: a channel of indexed messages. Each message is encoded with its registered
 * encoder into a FriendlyByteBuf after its index, and decoded and handled on the other side.
 */
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void handle(FriendlyByteBuf buf, @Nullable ServerPlayer sender) {
            NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
            handler.accept(decoder.apply(buf), () -> ctx);
        }
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Codec<?>> byIndex = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> enc,
                                      Function<FriendlyByteBuf, MSG> dec, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        byIndex.put(index, new Codec<>(index, type, enc, dec, handler));
    }

    public ResourceLocation getName() {
        return name;
    }

    /** The registered message types by index. */
    public Map<Integer, Class<?>> messageTypes() {
        Map<Integer, Class<?>> types = new LinkedHashMap<>();
        byIndex.forEach((index, codec) -> types.put(index, codec.type()));
        return types;
    }

    /**
     * Both predicates test this side's own version; Forge tests each side's predicate against the
     * version the other side reports.
     */
    public boolean versionsAccepted() {
        return clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    /**
     * With no player connected the message is dropped silently, and only the one connected player
     * can be reached; Forge sends to every player the target covers.
     */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG msg) {
        ServerPlayer player = NetworkRegistry.connectedPlayer();
        if (player != null && target.reaches(player)) NetworkRegistry.queue(true, this, encode(msg));
    }

    public <MSG> void sendToServer(MSG msg) {
        if (NetworkRegistry.connectedPlayer() != null) NetworkRegistry.queue(false, this, encode(msg));
    }

    @SuppressWarnings("unchecked")
    public <MSG> FriendlyByteBuf encode(MSG msg) {
        for (Codec<?> codec : byIndex.values()) {
            if (codec.type() == msg.getClass()) {
                FriendlyByteBuf buf = new FriendlyByteBuf();
                buf.m_130130_(codec.index());
                ((Codec<MSG>) codec).encoder().accept(msg, buf);
                return buf;
            }
        }
        throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
    }

    /** Decodes one message and calls its handler; sender is the player for messages to the server. */
    public void receive(FriendlyByteBuf buf, @Nullable ServerPlayer sender) {
        int index = buf.m_130242_();
        Codec<?> codec = byIndex.get(index);
        if (codec == null) throw new IllegalStateException("Unknown message index " + index + " on " + name);
        codec.handle(buf, sender);
    }
}
