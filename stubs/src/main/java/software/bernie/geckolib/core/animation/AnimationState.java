/* Stand-in for GeckoLib 4: what a controller's predicate sees in one frame. */
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final boolean moving;
    private AnimationController<T> controller;

    /**
     * GeckoLib also passes limb swing values and partial tick here, but this stub keeps only the
     * moving flag.
     */
    public AnimationState(T animatable, boolean moving) {
        this.animatable = animatable;
        this.moving = moving;
    }

    public T getAnimatable() { return animatable; }
    public boolean isMoving() { return moving; }
    public AnimationController<T> getController() { return controller; }

    AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public PlayState setAndContinue(RawAnimation anim) {
        controller.setAnimation(anim);
        return PlayState.CONTINUE;
    }
}
