/*
 * Checks, through console commands, which noises make zombies start investigating and how far each
 * one carries. Each test stands a creative-mode player at 0.5 64 0.5 on a stone strip at y 63,
 * places zombies along x, runs a command and reads each zombie's investigate position, where null
 * means nothing was heard. One test asks WeaponModCompat.evaluateExternalSoundRadius for radii
 * directly, and another rewrites the config file and restarts the game.
 */
package com.ixroria.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixroria.GameFixture;
import com.ixroria.compat.WeaponModCompat;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Every noise source, produced at the console, reaches the zombies within its radius and no farther. */
class NoiseSourcesTest extends GameFixture {

    @BeforeEach
    void floorAndPlayer() {
        run("fill -2 63 -2 76 63 2 stone", "player join 0.5 64 0.5", "player mode creative");
    }

    /**
     * Rows split on '|' because the commands contain spaces, and the second field is the expected
     * radius. Volume scales it: the ak47 shot gives 56 at volume 1 and 84 at volume 2.0.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "player break 0 63 0 | 16",
        "player place 0 64 0 | 13.6",
        "explode 0 64 0 | 64",
        "summon minecraft:arrow 0.5 70 0.5 0 -1 0 | 16",
        "summon minecraft:trident 0.5 70 0.5 0 -1 0 | 18",
        "summon minecraft:snowball 0.5 70 0.5 0 -1 0 | 14",
        "summon minecraft:egg 0.5 70 0.5 0 -1 0 | 14",
        "summon minecraft:ender_pearl 0.5 70 0.5 0 -1 0 | 14",
        "summon minecraft:potion 0.5 70 0.5 0 -1 0 | 22",
        "summon minecraft:experience_bottle 0.5 70 0.5 0 -1 0 | 22",
        "summon minecraft:firework_rocket 0.5 64 0.5 | 72",
        "player drop | 12",
        "summon tacz:bullet 0.5 64 0.5 | 56",
        "player throw mymod:rock 0 0 0 | 56",
        "playsound tacz:gun.ak47_shot 0 64 0 | 56",
        "playsound tacz:gun.ak47_shot 0 64 0 2.0 | 84",
        "playsound mymod:pistol.silenced_fire 0 64 0 | 19.6",
        "playsound tacz:gun.ak47_reload 0 64 0 | 10",
        "playsound minecraft:block.wooden_door.open 0 64 0 | 14",
        "playsound mymod:big.explosion 0 64 0 | 64",
    })
    void heardWithinItsRadiusOnly(String command, double radius) {
        // One zombie stands a block inside the edge and one a block outside it, so a radius of 16
        // puts them at x 15.5 and x 17.5.
        Zombie inside = zombie(0.5 + radius - 1, 0.5);
        Zombie outside = zombie(0.5 + radius + 1, 0.5);
        run(command);
        assertTrue(tickUntil(60, () -> data(inside).getInvestigatePos() != null), command);
        // This runs only after the near zombie has heard, so the far zombie's null comes after the
        // noise has happened.
        assertNull(data(outside).getInvestigatePos(), command);
    }

    @ParameterizedTest
    @CsvSource({
        "summon minecraft:fishing_bobber 0.5 70 0.5 0 -1 0",
        "player throw minecraft:arrow 0 2 0",
        "playsound minecraft:entity.zombie.ambient 0 64 0",
        "playsound minecraft:entity.arrow.shoot 0 64 0",
        "playsound minecraft:entity.firework_rocket.launch 0 64 0",
        "playsound mymod:music.gun_theme 0 64 0",
    })
    void silentSourcesAreNotHeard(String command) {
        Zombie near = zombie(3.5, 0.5);
        run(command);
        // The arrow thrown upward gets only 5 ticks, early in its flight, while every other
        // command gets 30.
        tick(command.contains("arrow 0 2") ? 5 : 30);
        assertNull(data(near).getInvestigatePos(), command);
    }

    @Test
    void gunKeywordsDecideTheRadius() {
        // Volume 0.2 still yields 0.75 of 56, and volume 3 yields 1.5 of 56, as volume 2 does
        // above. Only 56 * 0.35 needs a tolerance, because that product is not exact in doubles.
        assertEquals(56 * 0.75, radius("cgm:item.pistol.fire", 0.2F));
        assertEquals(56 * 0.35, radius("tacz:gun.reload_suppressed", 1F), 1e-9);
        assertEquals(10.0, radius("mymod:rifle.cock", 1F));
        assertEquals(0.0, radius("mymod:crossbow.shot", 1F));
        assertEquals(56.0, radius("pointblank:click", 1F));
        assertEquals(14.0, radius("minecraft:block.chest.open", 1F));
        assertEquals(56 * 1.5, radius("mymod:cannon_explosion", 3F));
        assertEquals(0.0, radius("minecraft:block.stone.break", 1F));
    }

    @ParameterizedTest
    @CsvSource({"mymod:shotgun_shell", "mymod:pellet", "mymod:tracer_round", "mymod:ammo_box", "mymod:buckshot",
                "cgm:grenade", "pointblank:thing", "jeg:thing", "scguns:thing", "mygunmod:thing"})
    void bulletNamesAreGunshots(String id) {
        // At x 50.5 the zombie is within the 56 gunshot radius but beyond every other radius in
        // the first test except explosions and fireworks, so hearing it there marks the id as a
        // gunshot.
        Zombie far = zombie(50.5, 0.5);
        run("summon " + id + " 0.5 64 0.5");
        assertNotNull(data(far).getInvestigatePos(), id);
    }

    @Test
    void fireworksAreHeardOnceFromTheGroundBelowOrTheBurstPoint() {
        // This builds a roof at y 70 over the first launch point only, and the rocket is expected
        // to be heard at y 71, just above the roof.
        run("fill -2 70 -2 2 70 2 stone");
        Zombie zombie = zombie(30.5, 0.5);
        run("summon minecraft:firework_rocket 0.5 64 0.5");
        assertTrue(tickUntil(40, () -> data(zombie).getInvestigatePos() != null));
        assertEquals(71, data(zombie).getInvestigatePos().m_123342_());
        data(zombie).clearInvestigation();
        tick(40);
        assertNull(data(zombie).getInvestigatePos());

        // At x 10.5 the rocket is clear of the roof, so it is expected to be heard at y 64, its
        // launch height.
        run("summon minecraft:firework_rocket 10.5 64 0.5");
        assertTrue(tickUntil(40, () -> data(zombie).getInvestigatePos() != null));
        assertEquals(64, data(zombie).getInvestigatePos().m_123342_());

        // z 10.5 lies off the floor strip, which spans z -2 to 2, so the heard point is expected
        // to be in the air.
        Zombie inTheAir = zombie(70.5, 10.5);
        run("summon minecraft:firework_rocket 70.5 64 10.5");
        assertTrue(tickUntil(40, () -> data(inTheAir).getInvestigatePos() != null));
        assertTrue(data(inTheAir).getInvestigatePos().m_123342_() > 70);
    }

    @Test
    void aDroppedItemIsHeardOnceWhenItLands() {
        Zombie zombie = zombie(8.5, 0.5);
        run("player drop");
        // The item is not yet heard 2 ticks after the drop, must be heard within 30 ticks, and is
        // not heard again after clearing.
        tick(2);
        assertNull(data(zombie).getInvestigatePos());
        assertTrue(tickUntil(30, () -> data(zombie).getInvestigatePos() != null));
        data(zombie).clearInvestigation();
        tick(40);
        assertNull(data(zombie).getInvestigatePos());
    }

    @Test
    void radiiComeFromTheConfigFile() throws Exception {
        Path file = gameDir.resolve("config/ixroria-common.toml");
        // This raises blockSoundRadius from 16 to 30. Game.start then reloads the config into a
        // fresh world, so the floor and the player are set up again.
        Files.writeString(file, Files.readString(file).replace("blockSoundRadius = 16.0", "blockSoundRadius = 30.0"));
        game = Game.start(gameDir);
        run("fill -2 63 -2 30 63 2 stone", "player join 0.5 64 0.5", "player mode creative");
        // At x 25.5 the zombie lies beyond the default radius of 16 but within 30.
        Zombie zombie = zombie(25.5, 0.5);
        run("player break 0 63 0");
        assertNotNull(data(zombie).getInvestigatePos());
    }

    private static double radius(String id, float volume) {
        return WeaponModCompat.evaluateExternalSoundRadius(SoundEvent.of(new ResourceLocation(id)), volume);
    }
}
