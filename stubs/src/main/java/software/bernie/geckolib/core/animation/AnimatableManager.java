/* Stand-in for GeckoLib 4: the controllers of one animatable instance, registered by it. */
package software.bernie.geckolib.core.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        registrar.controllers.forEach(c -> controllers.put(c.getName(), (AnimationController<T>) c));
    }

    /**
     * GeckoLib returns the name-to-controller map here, but this stub returns only its values, in
     * registration order.
     */
    public Collection<AnimationController<T>> getAnimationControllers() {
        return controllers.values();
    }

    public static final class ControllerRegistrar {
        private final java.util.List<AnimationController<?>> controllers = new java.util.ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(java.util.List.of(controllers));
            return this;
        }
    }
}
