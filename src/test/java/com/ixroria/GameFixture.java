/*
 * Gives each test subclass a new game, started in a JUnit temporary directory before every test,
 * with a stone floor spanning x and z from -30 to 30 at y 63. The helpers run console lines and
 * fail the test on any output line starting with "error". They also summon entities and fetch them
 * back by the id parsed from the summon output. Through the IZombieAI cast they read the mod's
 * per-zombie ZombieStateData, and they advance the game a set number of ticks or until a condition
 * holds.
 */
package com.ixroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.Game;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game with the mod loaded, in a fresh directory, on a stone floor at y 63. */
public abstract class GameFixture {
    @TempDir
    protected Path gameDir;
    protected Game game;

    @BeforeEach
    void startGame() {
        // A new game per test, rooted in that test's own temporary directory.
        game = Game.start(gameDir);
        // The fill is inclusive, so the floor is 61 by 61 blocks; zombie() summons at y 64, the
        // first air layer above it.
        run("fill -30 63 -30 30 63 30 stone");
    }

    /** Runs console lines and returns the last line printed. */
    protected String run(String... lines) {
        // Starts empty, so a call whose lines print nothing returns "".
        String last = "";
        for (String line : lines) {
            List<String> out = game.execute(line);
            // Only a non-empty output replaces last, so a silent trailing line such as "tick"
            // keeps the line printed before it.
            if (!out.isEmpty()) last = out.get(out.size() - 1);
            for (String o : out) assertFalse(o.startsWith("error"), o);
        }
        return last;
    }

    protected Entity summon(String type, double x, double y, double z) {
        String out = run("summon " + type + " " + x + " " + y + " " + z);
        // The id is the text between the first '#' and the next space after it: "#12 " gives 12.
        // With no space after the number, indexOf returns -1 and substring throws.
        return game.server.m_6815_(Integer.parseInt(out.substring(out.indexOf('#') + 1, out.indexOf(' ', out.indexOf('#')))));
    }

    protected Zombie zombie(double x, double z) {
        return (Zombie) summon("minecraft:zombie", x, 64, z);
    }

    protected static ZombieStateData data(Zombie zombie) {
        // Throws ClassCastException for a zombie that does not implement IZombieAI.
        return ((IZombieAI) zombie).ixroria$getStateData();
    }

    protected static ZombieAIState state(Zombie zombie) {
        return data(zombie).getState();
    }

    /** Ticks until the condition holds, at most max ticks; returns whether it held. */
    protected boolean tickUntil(int max, BooleanSupplier condition) {
        // The condition is checked before each tick, so one that already holds returns without
        // ticking. With max 3 the loop runs at most 3 ticks and makes up to 4 checks, counting the
        // final one below.
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) return true;
            game.tick();
        }
        return condition.getAsBoolean();
    }

    protected void tick(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    protected static void assertState(ZombieAIState expected, Zombie zombie) {
        assertEquals(expected, state(zombie));
    }
}
