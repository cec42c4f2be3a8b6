/* Stand-in for Forge: the event bus implementation (synchronous, in registration order). */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    /** One registered listener: the event type it takes and how to call it. */
    private record Listener(Class<?> eventType, Consumer<Event> call) {
    }

    /** Copy-on-write, so a listener may register others while an event is being posted. */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        // Walk the class and its superclasses; a method overridden lower down is taken once.
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (!seen.add(method.getName() + Arrays.toString(params))) {
                    continue;
                }
                boolean isStatic = Modifier.isStatic(method.getModifiers());
                if (isStatic != statics) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method + " must be "
                            + (statics ? "static, as register() was given a class" : "an instance method, as register() was given an object"));
                }
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method
                            + " must take exactly one parameter, a subtype of Event");
                }
                method.setAccessible(true);
                listeners.add(new Listener(params[0], event -> invoke(method, receiver, event)));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> eventType = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (eventType == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(eventType)) {
            throw new IllegalStateException("Could not resolve the event type of listener " + listener);
        }
        listeners.add(new Listener(eventType, (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        Class<?> eventClass = event.getClass();
        // Listeners run in registration order only; there is no EventPriority ordering as in
        // Forge.
        for (Listener listener : listeners) {
            if (listener.eventType().isAssignableFrom(eventClass)) {
                listener.call().accept(event);
            }
        }
        // Always false, since nothing here can cancel an event; Forge's post returns true when a
        // listener cancelled a cancelable event.
        return false;
    }

    /** Calls a handler method; its exceptions propagate, checked ones wrapped. */
    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException("Event handler " + method + " failed", cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call event handler " + method, e);
        }
    }
}
