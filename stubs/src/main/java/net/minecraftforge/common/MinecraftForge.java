/* Stand-in for Forge: holds the global (game) event bus. */
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {

    /**
     * The game's event bus. Not final: FMLLoader.load replaces it with a fresh bus on each start,
     * so that a game can be started several times in one JVM.
     */
    public static IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
