/* Stand-in for Forge: gives the mod being constructed its own event bus. */
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {

    /** Set by the loader while a mod's constructor runs. */
    private static FMLJavaModLoadingContext active;

    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /** The context of the mod being constructed. */
    public static FMLJavaModLoadingContext get() {
        if (active == null) {
            throw new IllegalStateException("FMLJavaModLoadingContext.get() called while no mod is being constructed");
        }
        return active;
    }

    /** Used by the loader around a mod's construction; null clears it. */
    public static void setActive(FMLJavaModLoadingContext context) {
        active = context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
