/* Stand-in for Forge: posted on each mod bus once every mod is constructed and configs are loaded. */
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {

    private final List<Runnable> queued = new ArrayList<>();
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();

    /** Queues work that the loader runs, in order, right after this event has been posted. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queued.add(work);
        futures.add(future);
        return future;
    }

    /** Called by the loader: runs the queued work; a failing task fails the load. */
    public void runQueuedWork() {
        for (int i = 0; i < queued.size(); i++) {
            CompletableFuture<Void> future = futures.get(i);
            try {
                queued.get(i).run();
            } catch (RuntimeException | Error e) {
                future.completeExceptionally(e);
                throw e;
            }
            future.complete(null);
        }
        queued.clear();
        futures.clear();
    }
}
