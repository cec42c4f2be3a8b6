/*
 * Checks what loading the mod leaves behind. A fresh start must log the init line, register the
 * ixroria:main channel with the two packet classes at indices 0 and 1, and write the common config
 * with both sections and every default. On a restart, edited values are read back, and an
 * out-of-range climb height is corrected in memory and in the file. A summoned zombie must
 * implement IZombieAI and GeoEntity, carry exactly the mod's goals at their priorities, and end in
 * DEATH when killed.
 */
package com.ixroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.goals.L4DChaseAndSearchGoal;
import com.ixroria.ai.goals.L4DClimbGoal;
import com.ixroria.ai.goals.L4DIdleRelaxGoal;
import com.ixroria.ai.goals.L4DInvestigateSoundGoal;
import com.ixroria.ai.goals.L4DTwoHandAttackGoal;
import com.ixroria.ai.goals.L4DVisionTargetGoal;
import com.ixroria.config.AndyleftConfig;
import com.ixroria.network.NetworkHandler;
import com.ixroria.network.ReportGunshotPacket;
import com.ixroria.network.SyncZombieStatePacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Game;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoEntity;

/** The mod as the stand-in FML loads it: construction, common setup, config file, mixin. */
class ModLoadTest extends GameFixture {

    @Test
    void loadsWithConfigChannelAndLogLine() throws Exception {
        // A subdirectory that no game has used yet, so this start writes its config from scratch,
        // apart from the fixture's own game in gameDir.
        Path fresh = gameDir.resolve("fresh");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is swapped for an autoflushing buffer so the log text printed during start can be
        // searched.
        System.setErr(new PrintStream(log, true));
        try {
            Game.start(fresh);
        } finally {
            // Restored in finally so a failing start does not leave later output going into the
            // buffer.
            System.setErr(err);
        }
        assertTrue(log.toString().contains("IxroRia inicializado correctamente."), log.toString());
        assertEquals("ixroria:main", NetworkHandler.CHANNEL.getName().toString());
        // Map equality ignores order but needs exactly these two entries, so a third registered
        // packet type would fail here.
        assertEquals(Map.of(0, SyncZombieStatePacket.class, 1, ReportGunshotPacket.class), NetworkHandler.CHANNEL.messageTypes());

        String toml = Files.readString(fresh.resolve("config/ixroria-common.toml"));
        // The section names contain spaces, so TOML writes them quoted and the check looks for the
        // quotes.
        assertTrue(toml.contains("[\"Inteligencia Artificial y Combate\"]") && toml.contains("[\"Deteccion Auditiva\"]"));
        // Each default is matched as exact "key = value" text, so a changed default or number
        // format (3 against 3.0) fails the check and names the key.
        for (String key : List.of("chaseSpeedMultiplier = 1.38", "maxClimbHeight = 3", "alertRadius = 16.0",
                "alertCooldownTicks = 200", "attackDamage = 5.0", "attackCooldownTicks = 20", "walkSoundRadius = 8.0",
                "sprintSoundRadius = 18.0", "blockSoundRadius = 16.0", "doorSoundRadius = 14.0", "arrowSoundRadius = 16.0",
                "tridentSoundRadius = 18.0", "lightThrowableSoundRadius = 14.0", "glassThrowableSoundRadius = 22.0",
                "fireworkSoundRadius = 72.0", "itemDropSoundRadius = 12.0", "gunshotSoundRadius = 56.0",
                "explosionSoundRadius = 64.0")) {
            assertTrue(toml.contains(key), key);
        }
    }

    @Test
    void changedConfigIsReadOnNextStartAndOutOfRangeCorrected() throws Exception {
        // The config the fixture's startup wrote before this test began.
        Path file = gameDir.resolve("config/ixroria-common.toml");
        // replace matches exact text, so if a default line differs nothing changes and the
        // assertions below fail. 9.0 and 6.0 are accepted values, while 99 is out of range for
        // maxClimbHeight.
        String toml = Files.readString(file).replace("attackDamage = 5.0", "attackDamage = 9.0")
                .replace("alertRadius = 16.0", "alertRadius = 6.0").replace("maxClimbHeight = 3", "maxClimbHeight = 99");
        Files.writeString(file, toml);
        // A second start on the same directory reads the edited file.
        Game.start(gameDir);
        assertEquals(9.0, AndyleftConfig.ATTACK_DAMAGE.get());
        assertEquals(6.0, AndyleftConfig.ALERT_RADIUS.get());
        // The 99 comes back as 3, its default, and the next check shows the corrected value is
        // also written into the file.
        assertEquals(3, AndyleftConfig.MAX_CLIMB_HEIGHT.get());
        assertTrue(Files.readString(file).contains("maxClimbHeight = 3"));
    }

    @Test
    void summonedZombieRunsTheModsBrain() {
        Zombie zombie = zombie(0, 0);
        assertInstanceOf(IZombieAI.class, zombie);
        assertInstanceOf(GeoEntity.class, zombie);
        // List equality needs this exact order from the set's stream. Any other goal left on the
        // zombie would add an entry and fail.
        assertEquals(List.of("1 L4DClimbGoal", "2 L4DTwoHandAttackGoal", "3 L4DChaseAndSearchGoal",
                "4 L4DInvestigateSoundGoal", "5 L4DIdleRelaxGoal"), goals(zombie.goalSelector().m_148105_()));
        assertEquals(List.of("2 L4DVisionTargetGoal"), goals(zombie.targetSelector().m_148105_()));

        // One tick follows the kill before the state is read.
        run("kill #" + zombie.m_19879_(), "tick");
        assertState(ZombieAIState.DEATH, zombie);
        assertFalse(zombie.m_6084_());
    }

    private static List<String> goals(java.util.Set<WrappedGoal> goals) {
        // Each entry is "priority SimpleName", taken from the wrapper's priority and from the
        // class of the goal that m_26015_ returns.
        return goals.stream().map(g -> g.getPriority() + " " + g.m_26015_().getClass().getSimpleName()).toList();
    }
}
