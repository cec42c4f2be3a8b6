/* Stand-in for Forge: a network event, and the context a message handler gets. */
package net.minecraftforge.network;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private static List<Runnable> work;
        @Nullable private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs delivery and gathers the work enqueued meanwhile, to run on that side's tick. */
        static void collectWork(List<Runnable> into, Runnable delivery) {
            work = into;
            try {
                delivery.run();
            } finally {
                work = null;
            }
        }

        public CompletableFuture<Void> enqueueWork(Runnable r) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            Runnable task = () -> {
                r.run();
                future.complete(null);
            };
            if (work != null) work.add(task);
            else task.run();
            return future;
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Messages are always handled here, so there is nothing to record. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
