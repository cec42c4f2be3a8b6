/* Stand-in for GeckoLib 4: the library's entry point. */
package software.bernie.geckolib;

public class GeckoLib {
    /** Nothing to set up in the stand-in. */
    public static void initialize() {
    }
}
