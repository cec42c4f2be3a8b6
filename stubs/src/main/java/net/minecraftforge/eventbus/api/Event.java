/* Stand-in for Forge: the base class of every event posted on an event bus. */
package net.minecraftforge.eventbus.api;

/** Base of all events; carries nothing itself. */
public class Event {
}
