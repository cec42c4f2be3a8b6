/* Stand-in for Forge: who a message from the server goes to. */
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** The players tracking an entity: here the connected player, when it is in that entity's level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY =
            new PacketDistributor<>((entity, player) -> entity.m_9236_() == player.m_9236_());

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(player -> reaches.test(input.get(), player));
    }

    public static class PacketTarget {
        private final java.util.function.Predicate<ServerPlayer> reaches;

        PacketTarget(java.util.function.Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        public boolean reaches(ServerPlayer player) {
            return reaches.test(player);
        }
    }
}
