/* Stand-in for Forge: runs side-specific code only on the matching dist. */
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;

public class DistExecutor {

    private DistExecutor() {
    }

    /** Runs the supplied runnable when the game runs as dist; otherwise does not call the supplier. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (FMLLoader.getDist() == dist) {
            toRun.get().run();
        }
    }
}
