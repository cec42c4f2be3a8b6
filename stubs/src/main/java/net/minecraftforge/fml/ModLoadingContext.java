/* Stand-in for Forge: the loading context of the mod being constructed. */
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    /** Set by the loader while a mod's constructor runs. */
    private static ModLoadingContext active;

    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModLoadingContext(String modId) {
        this.modId = modId;
    }

    /** The context of the mod being constructed. */
    public static ModLoadingContext get() {
        if (active == null) {
            throw new IllegalStateException("ModLoadingContext.get() called while no mod is being constructed");
        }
        return active;
    }

    /** Used by the loader around a mod's construction; null clears it. */
    public static void setActive(ModLoadingContext context) {
        active = context;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** The configs this mod registered, in order; the loader loads them after construction. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
