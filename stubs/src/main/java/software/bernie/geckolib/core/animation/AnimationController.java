/*
 * Stand-in for GeckoLib 4: a named controller whose predicate picks the animation to play each
 * frame; it keeps the current RawAnimation, or none once the predicate says STOP.
 */
package software.bernie.geckolib.core.animation;

import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final int transitionTickTime;
    private final AnimationStateHandler<T> handler;
    @Nullable private RawAnimation currentAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTickTime = transitionTickTime;
        this.handler = handler;
    }

    public String getName() { return name; }
    @Nullable public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    /** Runs the predicate for this frame. */
    public void process(AnimationState<T> state) {
        state.withController(this);
        if (handler.handle(state) == PlayState.STOP) currentAnimation = null;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    /** The next animation set starts from its first frame, even when it is the same one. */
    public void forceAnimationReset() {
        currentAnimation = null;
    }
}
