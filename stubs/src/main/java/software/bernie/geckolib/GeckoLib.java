/* Stand-in for GeckoLib 4: the library's entry point. */
package software.bernie.geckolib;

public class GeckoLib {
    private static boolean initialized;

    public static void initialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
