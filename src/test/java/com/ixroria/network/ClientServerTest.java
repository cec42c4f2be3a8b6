/*
 * Checks what passes between the server and client copies of the game. Every state change of a
 * server zombie must reach the client entity with the same id. Gun sounds heard on the client are
 * reported and become priority 5 investigations on the server. Both packet types must survive an
 * encode and receive through NetworkHandler.CHANNEL. clientState reads the client zombie by the
 * server entity's id, so it needs that entity to exist on the client.
 */
package com.ixroria.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixroria.GameFixture;
import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What crosses between the server and the client: zombie states and gunshot reports. */
class ClientServerTest extends GameFixture {

    @BeforeEach
    void rateLimitPassed() throws InterruptedException {
        // Each test waits 160 ms first, as the method name says, so a report from an earlier test
        // does not fall within this test's rate limit. The same wait appears before later reports
        // within a test.
        Thread.sleep(160);
    }

    @Test
    void eachStateChangeReachesTheClientCopyOnce() {
        Zombie zombie = zombie(0.5, 0.5);
        run("player join 0.5 64 10.5");
        // Checked after every single tick, while the player 10 blocks ahead drives changes, so a
        // state that reached the client a tick late would fail.
        for (int i = 0; i < 80; i++) {
            game.tick();
            assertEquals(state(zombie), clientState(zombie));
        }
        run("kill #" + zombie.m_19879_(), "tick");
        assertEquals(ZombieAIState.DEATH, clientState(zombie));
        ((IZombieAI) game.client.m_6815_(zombie.m_19879_())).ixroria$getStateData().setState(ZombieAIState.SIT);
        tick(3);
        assertEquals(ZombieAIState.SIT, clientState(zombie));
    }

    @Test
    void aGunSoundNearThePlayerIsReportedAndHeardAsAGunshot() throws InterruptedException {
        // The near zombie is 54 blocks from the player and the far one 58, on either side of the
        // default gunshot radius of 56.
        run("fill -2 63 -2 60 63 2 stone");
        Zombie near = zombie(54.5, 0.5);
        Zombie far = zombie(58.5, 0.5);
        run("player join 0.5 64 0.5", "player mode creative", "tick");
        // An explosion, a reload and an equip sound must not count as gunshots.
        for (String silent : new String[] {"minecraft:entity.generic.explode", "tacz:gun.ak47_reload", "tacz:gun.equip"}) {
            run("player hear " + silent, "tick 2");
            assertNull(data(near).getInvestigatePos(), silent);
        }
        run("player hear tacz:gun.ak47_shot", "tick");
        assertNotNull(data(near).getInvestigatePos());
        assertEquals(5, data(near).getInvestigatePriority());
        assertNull(data(far).getInvestigatePos());
        data(near).clearInvestigation();
        // A second shot with no wait after the first is not heard, even with the investigation
        // cleared.
        run("player hear tacz:gun.ak47_shot", "tick");
        assertNull(data(near).getInvestigatePos());
        Thread.sleep(160);
        MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(SoundInstance.at(new ResourceLocation("tacz:gun.ak47_shot"), 0.5, 64, 6.5)));
        tick(1);
        assertNull(data(near).getInvestigatePos());
        // The near zombie, 54 blocks away, does not hear this sound. A zombie 18 blocks away does
        // hear it once the wait has passed.
        run("player hear mymod:pistol_silenced", "tick");
        assertNull(data(near).getInvestigatePos());
        Zombie close = zombie(18.5, 0.5);
        Thread.sleep(160);
        run("player hear mymod:pistol_silenced", "tick");
        assertNotNull(data(close).getInvestigatePos());
    }

    @Test
    void packetsRoundTripThroughTheChannel() {
        Zombie zombie = zombie(0.5, 0.5);
        tick(1);
        // A null sender is passed for the sync packet, which updates the client copy.
        NetworkHandler.CHANNEL.receive(NetworkHandler.CHANNEL.encode(new SyncZombieStatePacket(zombie.m_19879_(), ZombieAIState.CLIMB.ordinal())), null);
        assertEquals(ZombieAIState.CLIMB, clientState(zombie));
        // Ordinal 300 is out of range and falls back to IDLE, as byId does.
        NetworkHandler.CHANNEL.receive(NetworkHandler.CHANNEL.encode(new SyncZombieStatePacket(zombie.m_19879_(), 300)), null);
        assertEquals(ZombieAIState.IDLE, clientState(zombie));

        run("fill -2 63 -2 100 63 2 stone", "player join 0.5 64 0.5", "player mode creative");
        Zombie within = zombie(95.5, 0.5);
        Zombie beyond = zombie(97.5, 0.5);
        Zombie near = zombie(7.5, 0.5);
        // A report of 200 reaches the zombie 95 blocks away but not the one 97 blocks away.
        NetworkHandler.CHANNEL.receive(NetworkHandler.CHANNEL.encode(new ReportGunshotPacket(200)), game.player());
        assertNotNull(data(within).getInvestigatePos());
        assertNull(data(beyond).getInvestigatePos());
        data(near).clearInvestigation();
        // A report of 3 still reaches a zombie 7 blocks away.
        NetworkHandler.CHANNEL.receive(NetworkHandler.CHANNEL.encode(new ReportGunshotPacket(3)), game.player());
        assertNotNull(data(near).getInvestigatePos());
        assertTrue(within.m_20280_(game.player()) > 0);
    }

    private ZombieAIState clientState(Zombie zombie) {
        return ((IZombieAI) game.client.m_6815_(zombie.m_19879_())).ixroria$getStateData().getState();
    }
}
