/*
 * Checks the clips that the zombie's GeckoLib animation controllers play for each AI state.
 * game.describe shows them in text ending "main=... action=...", with "-" for no action clip and
 * chained clips joined by ">". mainClip runs the first controller once by hand with a chosen
 * moving flag. The tests cover renderer registration on a live client, the clips of every state,
 * per-zombie walking gaits, and death outranking any state.
 */
package com.ixroria.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixroria.GameFixture;
import com.ixroria.ai.ZombieAIState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

/** Client zombies rendered through VanillaZombieGeoRenderer, with the clips of their state. */
class ZombieAnimationTest extends GameFixture {

    @Test
    void clientZombiesShowTheClipsOfTheirState() {
        Zombie zombie = zombie(0.5, 0.5);
        tick(1);
        // The renderer lookup is keyed by the zombie's m_6095_ and must yield the GeckoLib
        // renderer rather than a vanilla one.
        assertTrue(game.minecraft.renderers.get(zombie.m_6095_()) instanceof VanillaZombieGeoRenderer);
        assertTrue(game.describe(zombie).endsWith("main=idle_breath action=-"), game.describe(zombie));
        run("player join 0.5 64 8.5");
        // A player 8 blocks ahead first brings the run clip, then an attack in the action slot
        // over run or chase_idle.
        assertTrue(tickUntil(60, () -> game.describe(zombie).contains("main=run")));
        assertTrue(tickUntil(60, () -> game.describe(zombie).matches(".*main=(run|chase_idle) action=attack_(both|left|right)")));
        run("kill #" + zombie.m_19879_(), "tick");
        assertTrue(game.describe(zombie).endsWith("main=fall>fallen_idle action=-"), game.describe(zombie));
    }

    /**
     * Several states share clips. INVESTIGATE and SEARCH_LOOK both use search_look. Attacks keep
     * chase_idle as the main clip with the attack in the action slot. STUMBLE and STAGGER play
     * over idle_breath. DEATH shares FALL's clips.
     */
    @ParameterizedTest
    @CsvSource({
        "IDLE, idle_breath, -", "LOOK_AROUND, look_around, -", "SIT, sit_down>sit_idle, -",
        "LIE_DOWN, lie_down>lie_idle, -", "SLEEP, lie_down>sleep_idle, -", "GET_UP_SIT, get_up_sit, -",
        "GET_UP, get_up, -", "LISTEN, react_listen, -", "INVESTIGATE, search_look, -", "SEARCH_LOOK, search_look, -",
        "ALERT, idle_alert, -", "CHASE, chase_idle, -", "ATTACK_LEFT, chase_idle, attack_left",
        "ATTACK_MISS, chase_idle, attack_miss", "CLIMB, climb, -", "STUMBLE, idle_breath, stumble",
        "STAGGER, idle_breath, stagger", "FALL, fall>fallen_idle, -", "DEATH, fall>fallen_idle, -",
    })
    void eachStateMapsToItsClips(ZombieAIState state, String main, String action) {
        Zombie zombie = zombie(0.5, 0.5);
        // A creative player far behind keeps vision from changing the state during the tick.
        run("player join 0.5 64 -20.5", "player mode creative");
        // These ticks give the timed states time left, so one tick later the state is still the
        // one set, as the next assertion requires.
        data(zombie).setGetUpTicks(10);
        data(zombie).setStumbleTicks(10);
        data(zombie).setState(state);
        tick(1);
        assertEquals(state, state(zombie));
        assertTrue(game.describe(zombie).endsWith("main=" + main + " action=" + action), game.describe(zombie));
    }

    @Test
    void movingZombiesWalkWithTheirOwnGaitAndTheDeadFallWhateverTheirState() {
        List<String> gaits = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Zombie zombie = zombie(0.5 + i * 3, 0.5);
            String gait = mainClip(zombie, true);
            // The gait is keyed by id % 3. An id of 7, for example, gives 1, which must map to
            // walk_hunched. containsAll passes only if the three zombies cover all three
            // remainders.
            gaits.add(zombie.m_19879_() % 3 + "=" + gait);
            // CHASE while moving plays run whatever the gait.
            data(zombie).setState(ZombieAIState.CHASE);
            assertEquals("run", mainClip(zombie, true));
            // INVESTIGATE plays search_look when standing, and the zombie's own gait when moving.
            data(zombie).setState(ZombieAIState.INVESTIGATE);
            assertEquals("search_look", mainClip(zombie, false));
            assertEquals(gait, mainClip(zombie, true));
            // At 0 health the main clip is fall>fallen_idle even in CHASE while standing.
            zombie.setHealth(0);
            data(zombie).setState(ZombieAIState.CHASE);
            assertEquals("fall>fallen_idle", mainClip(zombie, false));
        }
        assertTrue(gaits.containsAll(List.of("0=walk_slow", "1=walk_hunched", "2=walk_irregular")), gaits.toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String mainClip(Zombie zombie, boolean moving) {
        // The first controller from the manager for the zombie's id is taken as the main one, so
        // this relies on the main controller being first in iteration order.
        AnimationController main = ((GeoAnimatable) zombie).getAnimatableInstanceCache().getManagerForId(zombie.m_19879_())
                .getAnimationControllers().iterator().next();
        // The moving flag goes into the AnimationState, so the controller chooses between moving
        // and standing clips without the zombie having to move.
        main.process(new AnimationState<>((GeoAnimatable) zombie, moving));
        return Game.clip(main.getCurrentRawAnimation());
    }
}
