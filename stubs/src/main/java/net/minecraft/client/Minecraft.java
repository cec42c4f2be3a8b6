/* Stand-in for Minecraft 1.20.1: the client, with its level, its player and its entity renderers. */
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public static Minecraft m_91087_() {
        return instance;
    }

    /** A new client for a new game. */
    public static Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }
}
