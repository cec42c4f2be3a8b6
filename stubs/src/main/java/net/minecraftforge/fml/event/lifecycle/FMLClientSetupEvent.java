/* Stand-in for Forge: posted on each mod bus after common setup when the game runs as a client. */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
