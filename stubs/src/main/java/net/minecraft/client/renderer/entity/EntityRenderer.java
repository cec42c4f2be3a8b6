/* Stand-in for Minecraft 1.20.1: renders entities of one type; nothing is drawn. */
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context ctx) {
    }

    public void render(T entity, float partialTick) {
    }
}
