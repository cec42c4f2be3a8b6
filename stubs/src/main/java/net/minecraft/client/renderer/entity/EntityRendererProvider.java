/* Stand-in for Minecraft 1.20.1: makes the renderer of an entity type. */
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    /** What a renderer is made with (nothing is drawn here). */
    class Context {
    }
}
