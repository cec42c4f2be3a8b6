/*
 * Plays whole behaviours tick by tick at the console and checks states, stored positions, speeds,
 * health and what m_5448_ returns. The behaviours are vision, hearing footsteps through listen,
 * investigate, search and giving up, horde alerts, faster chasing, climbing, attack damage and
 * cooldown, resting, and reactions to hits, falls and death. The limits given to tickUntil are
 * upper bounds, so each behaviour may happen sooner. Scenes rely on the config defaults the load
 * test checks: chase multiplier 1.38, climb height 3, alert radius 16, damage 5, and a cooldown of
 * 20 ticks.
 */
package com.ixroria.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixroria.GameFixture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** The zombie AI's jobs, played at the console of the stand-in game. */
class ZombieBrainTest extends GameFixture {

    @Test
    void seesOnlyAPlayerInItsConeInSightAndInSurvival() {
        Zombie zombie = zombie(0.5, 0.5);
        run("player join 0.5 64 20.5");
        assertTrue(tickUntil(40, () -> zombie.m_5448_() == game.player()));

        // Three scenes share one player. The first zombie has the player behind it, on the -z
        // side. The second has a stone wall at z 4 between them. The third sees the player in
        // creative mode.
        Zombie behind = zombie(10.5, 0.5);
        run("player tp 10.5 64 -6.5");
        Zombie walled = zombie(-10.5, 0.5);
        run("fill -12 64 4 -9 66 4 stone");
        Zombie creative = zombie(20.5, 0.5);
        tick(1);
        for (Zombie z : new Zombie[] {behind, walled, creative}) {
            // For the behind zombie the player goes to z -5.5; for the others to z 8.5, which for
            // the walled zombie is past its wall. Only the third scene uses creative. Each zombie
            // gets 40 ticks and none may have the player from m_5448_.
            run("player tp " + z.m_20185_() + " 64 " + (z == behind ? -5.5 : 8.5), "player mode " + (z == creative ? "creative" : "survival"));
            tick(40);
            assertNull(z.m_5448_());
        }
        // Spectator mode is also ignored, even in the spot where survival would be seen.
        run("player mode spectator", "player tp 20.5 64 8.5");
        tick(40);
        assertNull(creative.m_5448_());
    }

    @Test
    void hearsFootstepsListensInvestigatesSearchesAndGivesUp() {
        Zombie zombie = zombie(0.5, 0.5);
        // The player is 7 blocks behind and walking, so only sound can reach the zombie.
        run("player join 0.5 64 -6.5", "player walk 1 0");
        assertTrue(tickUntil(20, () -> state(zombie) == ZombieAIState.LISTEN));
        // The player is moved about 39 blocks away and stopped, leaving only the stored position
        // to act on.
        run("player tp 28 64 28", "player stop");
        assertNotNull(data(zombie).getInvestigatePos());
        assertTrue(tickUntil(40, () -> state(zombie) == ZombieAIState.INVESTIGATE));
        assertTrue(tickUntil(200, () -> state(zombie) == ZombieAIState.SEARCH_LOOK));
        BlockPos heard = data(zombie).getInvestigatePos();
        // Measured to the centre of the heard block, which is the block corner plus 0.5 on each
        // axis.
        assertTrue(zombie.m_20275_(heard.m_123341_() + 0.5, heard.m_123342_() + 0.5, heard.m_123343_() + 0.5) <= 4.5);
        assertTrue(tickUntil(300, () -> state(zombie) == ZombieAIState.IDLE));
        assertNull(data(zombie).getInvestigatePos());
        assertNull(zombie.m_5448_());
    }

    @Test
    void sneakingMakesNoSoundAndSprintCarriesFarther() {
        Zombie near = zombie(0.5, 0.5);
        Zombie far = zombie(0.5, 12.5);
        // The near zombie is 5 blocks from the player, the far one 17. Sneaking is silent. Walking
        // reaches the near zombie but not the far one, since the walk radius is 8. Sprinting, with
        // a radius of 18, reaches the far one.
        run("player join 0.5 64 -4.5", "player sneak 1 0");
        tick(30);
        assertNull(data(near).getInvestigatePos());
        run("player walk -1 0");
        assertTrue(tickUntil(20, () -> data(near).getInvestigatePos() != null));
        assertNull(data(far).getInvestigatePos());
        run("player sprint 1 0");
        assertTrue(tickUntil(20, () -> data(far).getInvestigatePos() != null));
    }

    @Test
    void chaseAlertsTheHordeTwoLinksOn() {
        // The floor is widened to x 60 to hold five zombies, 10 blocks apart, from x 0.5 to 40.5.
        run("fill -30 63 -30 60 63 30 stone");
        Zombie a = zombie(0.5, 0.5);
        Zombie b = zombie(10.5, 0.5);
        Zombie c = zombie(20.5, 0.5);
        Zombie d = zombie(30.5, 0.5);
        Zombie e = zombie(40.5, 0.5);
        run("player join 0.5 64 5.5");
        assertTrue(tickUntil(40, () -> a.m_5448_() != null));
        BlockPos seen = game.player().m_20183_();
        // b is 10 blocks from a, within the alert radius of 16. c is 20 and d 30 blocks from a, so
        // the position passes along the line. a, b and c each pass it on and start a cooldown. d
        // receives it, keeps a cooldown of 0, and does not reach e, which gets nothing.
        for (Zombie z : new Zombie[] {b, c, d}) assertEquals(seen, data(z).getInvestigatePos());
        assertNull(data(e).getInvestigatePos());
        assertTrue(data(a).getAlertCooldown() > 0 && data(b).getAlertCooldown() > 0 && data(c).getAlertCooldown() > 0);
        assertEquals(0, data(d).getAlertCooldown());
    }

    @Test
    void chasesFasterThenSearchesTheLastSeenPlaceAndGivesUp() {
        Zombie zombie = zombie(0.5, 0.5);
        run("player join 0.5 64 12.5");
        assertTrue(tickUntil(40, () -> state(zombie) == ZombieAIState.CHASE));
        // While chasing, the speed attribute is 0.23 × 1.38 = 0.3174. After the search ends it
        // returns to exactly 0.23.
        assertEquals(0.23 * 1.38, zombie.m_21051_(Attributes.f_22279_).getValue(), 1e-9);
        tick(10);
        assertTrue(zombie.m_20189_() > 3);
        // The player is moved far away on the -z side. The zombie loses it, then searches past z
        // 10, near where it last saw the player at z 12.5.
        run("player tp 29 64 -29");
        assertTrue(tickUntil(80, () -> zombie.m_5448_() == null));
        assertTrue(tickUntil(100, () -> state(zombie) == ZombieAIState.SEARCH_LOOK));
        assertTrue(zombie.m_20189_() > 10);
        assertTrue(tickUntil(400, () -> state(zombie) == ZombieAIState.IDLE));
        assertEquals(0.23, zombie.m_21051_(Attributes.f_22279_).getValue(), 1e-9);
    }

    @Test
    void climbsAWallUpToMaxClimbHeightOnly() {
        // The low wall is two blocks high (top at y 66), within the climb height of 3. The high
        // wall is four blocks high (top at y 68), above it.
        run("fill -3 64 5 3 65 6 stone", "fill 17 64 5 23 67 6 stone");
        Zombie low = zombie(0.5, 0.5);
        // A creative player is never picked up by vision, so m_6710_ hands it to the zombie
        // directly.
        run("player join 0.5 66 5.5", "player mode creative");
        low.m_6710_(game.player());
        assertTrue(tickUntil(200, () -> low.m_20186_() >= 66 && low.m_20096_()));
        Zombie high = zombie(20.5, 0.5);
        run("player tp 20.5 68 5.5");
        high.m_6710_(game.player());
        tick(200);
        // After 200 ticks the zombie is still below the top of the two-block level, so it never
        // started up the four-block wall.
        assertTrue(high.m_20186_() < 66);
    }

    @Test
    void swingsForConfiguredDamageOncePerCooldown() {
        Zombie zombie = zombie(0.5, 0.5);
        // The player starts 1.5 blocks from the zombie.
        run("player join 0.5 64 2");
        ServerPlayer player = game.player();
        assertTrue(tickUntil(40, () -> player.getHealth() < 20));
        // One hit takes 20 to 15, the attack damage of 5. Nineteen more ticks stay at 15 because
        // of the 20-tick cooldown. The next hit lands within 3 ticks and brings the player to 10.
        assertEquals(15.0F, player.getHealth());
        tick(19);
        assertEquals(15.0F, player.getHealth());
        assertTrue(tickUntil(3, () -> player.getHealth() == 10.0F));
    }

    @Test
    void restsNowAndThenAndGetsUpOnASound() {
        Zombie zombie = zombie(0.5, 0.5);
        // With no player present the zombie may take up to 3000 ticks to rest on its own.
        assertTrue(tickUntil(3000, () -> data(zombie).isResting()));
        run("playsound minecraft:block.wooden_door.open 4 64 4");
        // The door sound about 5 blocks away changes the state during the console line itself,
        // before any tick.
        assertTrue(state(zombie) == ZombieAIState.GET_UP || state(zombie) == ZombieAIState.GET_UP_SIT);
        assertTrue(tickUntil(40, () -> state(zombie) == ZombieAIState.INVESTIGATE));
    }

    @Test
    void staggersOrStumblesWhenHitFallsGetsUpAndDies() {
        Zombie zombie = zombie(0.5, 0.5);
        // A creative player behind the zombie, so vision never sets it as the attacker's target.
        run("player join 0.5 64 -10.5", "player mode creative");
        tick(1);
        boolean reacted = false;
        for (int i = 0; i < 30 && !reacted; i++) {
            // Each 0.5 damage from the player is followed by a tick, for up to 30 hits, until a
            // STAGGER or STUMBLE shows.
            run("damage #" + zombie.m_19879_() + " 0.5 #" + game.player().m_19879_(), "tick");
            reacted = state(zombie) == ZombieAIState.STAGGER || state(zombie) == ZombieAIState.STUMBLE;
        }
        assertTrue(reacted);

        // Summoned at y 71, seven blocks above the floor surface at 64: FALL while dropping, then
        // GET_UP after landing.
        Zombie faller = (Zombie) summon("minecraft:zombie", 10.5, 71, 0.5);
        assertTrue(tickUntil(30, () -> state(faller) == ZombieAIState.FALL));
        assertTrue(tickUntil(30, () -> state(faller) == ZombieAIState.GET_UP));
        // The floor at x 18 to 22 becomes a pool: stone at y 60 with water from 61 up to the floor
        // level at 63.
        run("fill 18 60 -2 22 60 2 stone", "fill 18 61 -2 22 63 2 water");
        Zombie diver = (Zombie) summon("minecraft:zombie", 20.5, 70, 0.5);
        assertTrue(tickUntil(30, () -> state(diver) == ZombieAIState.FALL));
        assertTrue(tickUntil(30, () -> diver.m_20069_()));
        tick(1);
        // Landing in water leaves the zombie in IDLE one tick after m_20069_ holds, with no
        // GET_UP.
        assertEquals(ZombieAIState.IDLE, state(diver));

        run("kill #" + faller.m_19879_(), "tick");
        assertEquals(ZombieAIState.DEATH, state(faller));
        assertFalse(faller.m_6084_());
    }
}
