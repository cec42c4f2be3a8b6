/* Stand-in for Forge: the event bus interface. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Listeners are registered on a bus and called for each event posted to it. */
public interface IEventBus {

    /**
     * Registers the @SubscribeEvent methods of the target: instance methods of an object, or
     * static methods when the target is a Class.
     */
    void register(Object target);

    /** Registers a listener; its event type is resolved from the lambda's type argument. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener whose event type accepts the event; returns whether it was cancelled. */
    boolean post(Event event);
}
