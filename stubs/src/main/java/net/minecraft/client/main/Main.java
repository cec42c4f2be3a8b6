/*
 * Stand-in for Minecraft 1.20.1's client launcher: starts the integrated game in the working
 * directory and reads console commands from standard input, one a line, printing their output.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Main {
    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of("").toAbsolutePath());
        System.out.println("game ready: type commands, one a line (fill, summon, player, playsound, explode, damage, kill, tick, list)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            for (String out : game.execute(line)) System.out.println(out);
            System.out.flush();
        }
    }
}
