/*
 * Drives a zombie's GeckoLib animations from its AI state, which is read through IZombieAI on
 * every predicate call. Two controllers run side by side. main_controller always sets some body
 * animation for locomotion, posture or death. action_controller plays one-shot attack and reaction
 * clips only while such a state is current, and stops otherwise. Both predicates check the dead
 * condition first, so death overrides any AI state. Attack states feed both controllers at once:
 * the legs keep running or holding the chase stance while the strike plays on top.
 */
package com.ixroria.animation;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;

import net.minecraft.world.entity.monster.Zombie;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Maps ZombieAIState → GeckoLib animation names.
 * Uses two controllers:
 *   "main_controller"   — locomotion + posture (walk/run/idle/posture transitions)
 *   "action_controller" — combat attacks + reactions
 */
public class ZombieAnimationController {

    // ── Idle ──
    private static final RawAnimation IDLE_BREATH   = RawAnimation.begin().thenLoop("animation.ixroria.zombie.idle_breath");
    private static final RawAnimation LOOK_AROUND   = RawAnimation.begin().thenLoop("animation.ixroria.zombie.look_around");

    // ── Locomotion ──
    private static final RawAnimation WALK_SLOW      = RawAnimation.begin().thenLoop("animation.ixroria.zombie.walk_slow");

    private static final RawAnimation WALK_HUNCHED    = RawAnimation.begin().thenLoop("animation.ixroria.zombie.walk_hunched");
    private static final RawAnimation WALK_IRREGULAR  = RawAnimation.begin().thenLoop("animation.ixroria.zombie.walk_irregular");
    private static final RawAnimation RUN             = RawAnimation.begin().thenLoop("animation.ixroria.zombie.run");
    private static final RawAnimation CHASE_IDLE      = RawAnimation.begin().thenLoop("animation.ixroria.zombie.chase_idle");
    private static final RawAnimation IDLE_ALERT      = RawAnimation.begin().thenLoop("animation.ixroria.zombie.idle_alert");

    // ── Posture ──
    private static final RawAnimation SIT_SEQ        = RawAnimation.begin().thenPlay("animation.ixroria.zombie.sit_down")
                                                            .thenLoop("animation.ixroria.zombie.sit_idle");
    /**
     * Get-up clips have no looping tail, so they play once while the AI holds the GET_UP_SIT or
     * GET_UP state.
     */
    private static final RawAnimation GET_UP_SIT     = RawAnimation.begin().thenPlay("animation.ixroria.zombie.get_up_sit");
    /**
     * LIE_SEQ and SLEEP_SEQ share the same lie_down intro and differ only in the loop held
     * afterwards.
     */
    private static final RawAnimation LIE_SEQ        = RawAnimation.begin().thenPlay("animation.ixroria.zombie.lie_down")
                                                            .thenLoop("animation.ixroria.zombie.lie_idle");
    private static final RawAnimation SLEEP_SEQ      = RawAnimation.begin().thenPlay("animation.ixroria.zombie.lie_down")
                                                            .thenLoop("animation.ixroria.zombie.sleep_idle");
    private static final RawAnimation GET_UP         = RawAnimation.begin().thenPlay("animation.ixroria.zombie.get_up");
    /**
     * Also used for death, so a dead zombie falls once and then stays in fallen_idle.
     */
    private static final RawAnimation FALL_SEQ       = RawAnimation.begin().thenPlay("animation.ixroria.zombie.fall")
                                                            .thenLoop("animation.ixroria.zombie.fallen_idle");
    private static final RawAnimation CLIMB          = RawAnimation.begin().thenLoop("animation.ixroria.zombie.climb");

    // ── Special ──
    private static final RawAnimation REACT_LISTEN   = RawAnimation.begin().thenPlay("animation.ixroria.zombie.react_listen");
    private static final RawAnimation SEARCH_LOOK    = RawAnimation.begin().thenLoop("animation.ixroria.zombie.search_look");
    private static final RawAnimation ATTACK_BOTH    = RawAnimation.begin().thenPlay("animation.ixroria.zombie.attack_both");
    private static final RawAnimation ATTACK_LEFT    = RawAnimation.begin().thenPlay("animation.ixroria.zombie.attack_left");
    private static final RawAnimation ATTACK_RIGHT   = RawAnimation.begin().thenPlay("animation.ixroria.zombie.attack_right");
    private static final RawAnimation ATTACK_MISS    = RawAnimation.begin().thenPlay("animation.ixroria.zombie.attack_miss");
    private static final RawAnimation STUMBLE        = RawAnimation.begin().thenPlay("animation.ixroria.zombie.stumble");
    private static final RawAnimation STAGGER        = RawAnimation.begin().thenPlay("animation.ixroria.zombie.stagger");


    /**
     * Must be called from the entity's GeckoLib controller registration. The numbers are
     * transition ticks, so body changes blend over 4 ticks and actions blend in over 2.
     */
    public static <T extends Zombie & GeoAnimatable> void registerControllers(T zombie, AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(zombie, "main_controller", 4, ZombieAnimationController::mainPredicate));
        controllers.add(new AnimationController<>(zombie, "action_controller", 2, ZombieAnimationController::actionPredicate));
    }

    private static RawAnimation getWalkVariant(Zombie zombie) {
        // Picks a gait from the value of m_19879_, so the same value always gives the same walk: 7
        // % 3 = 1 gives WALK_HUNCHED, 8 gives WALK_IRREGULAR and 9 gives WALK_SLOW.
        // Integer.MIN_VALUE stays negative under Math.abs, yields -2 and falls to the default.
        int variant = Math.abs(zombie.m_19879_()) % 3;
        return switch (variant) {
            case 1  -> WALK_HUNCHED;
            case 2  -> WALK_IRREGULAR;
            default -> WALK_SLOW;
        };
    }

    private static <T extends Zombie & GeoAnimatable> PlayState mainPredicate(AnimationState<T> event) {
        T zombie = event.getAnimatable();
        // Checked before the AI state, so a dead zombie always shows FALL_SEQ whatever state the
        // AI still reports.
        if (!zombie.m_6084_() || zombie.m_21224_()) {
            return event.setAndContinue(FALL_SEQ);
        }

        // Every zombie handed to these controllers must also implement IZombieAI, or this cast
        // throws ClassCastException.
        ZombieAIState state = ((IZombieAI) zombie).ixroria$getStateData().getState();
        // Counts as moving if GeckoLib reports movement or the f_267362_ reading exceeds 0.05, so
        // slow drift still selects a walk or run.
        boolean moving = event.isMoving() || zombie.f_267362_.m_267731_() > 0.05f;

        return switch (state) {
            case FALL, DEATH -> event.setAndContinue(FALL_SEQ);
            case CLIMB       -> event.setAndContinue(CLIMB);

            case SIT         -> event.setAndContinue(SIT_SEQ);
            case LIE_DOWN    -> event.setAndContinue(LIE_SEQ);
            case SLEEP       -> event.setAndContinue(SLEEP_SEQ);
            case GET_UP_SIT  -> event.setAndContinue(GET_UP_SIT);
            case GET_UP      -> event.setAndContinue(GET_UP);

            case LOOK_AROUND -> event.setAndContinue(LOOK_AROUND);
            case SEARCH_LOOK -> event.setAndContinue(SEARCH_LOOK);

            case ALERT       -> event.setAndContinue(IDLE_ALERT);
            case LISTEN      -> event.setAndContinue(REACT_LISTEN);
            // Investigating zombies walk with their own gait while moving and scan in place when
            // stopped.
            case INVESTIGATE -> moving
                    ? event.setAndContinue(getWalkVariant(zombie))
                    : event.setAndContinue(SEARCH_LOOK);

            // Attack states only set the body pose here. The strike itself is played by
            // actionPredicate, so the zombie keeps running or holds the chase stance during a
            // swing.
            case CHASE, ATTACK_BOTH, ATTACK_LEFT, ATTACK_RIGHT, ATTACK_MISS -> {
                if (moving) yield event.setAndContinue(RUN);
                yield event.setAndContinue(CHASE_IDLE);
            }

            // Any other state, idle ones included, falls back to the per-zombie walk or the
            // breathing idle.
            default -> moving
                    ? event.setAndContinue(getWalkVariant(zombie))
                    : event.setAndContinue(IDLE_BREATH);
        };
    }

    private static <T extends Zombie & GeoAnimatable> PlayState actionPredicate(AnimationState<T> event) {
        T zombie = event.getAnimatable();
        // Stopping here leaves death entirely to the fall sequence on main_controller.
        if (!zombie.m_6084_() || zombie.m_21224_()) return PlayState.STOP;

        ZombieAIState state = ((IZombieAI) zombie).ixroria$getStateData().getState();

        return switch (state) {
            case ATTACK_BOTH  -> event.setAndContinue(ATTACK_BOTH);
            case ATTACK_LEFT  -> event.setAndContinue(ATTACK_LEFT);
            case ATTACK_RIGHT -> event.setAndContinue(ATTACK_RIGHT);
            case ATTACK_MISS  -> event.setAndContinue(ATTACK_MISS);
            case STUMBLE      -> event.setAndContinue(STUMBLE);
            case STAGGER      -> event.setAndContinue(STAGGER);
            default -> {
                // Resetting on every non-action state means a second ATTACK_LEFT, coming after any
                // other state, plays again from its first frame instead of being treated as the
                // clip that already finished.
                event.getController().forceAnimationReset();
                yield PlayState.STOP;
            }
        };
    }
}
