/*
 * Renders GeoAnimatable zombies through GeckoLib, with their geometry supplied by
 * VanillaZombieGeoModel.
 */
package com.ixroria.animation;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Zombie;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VanillaZombieGeoRenderer<T extends Zombie & GeoAnimatable> extends GeoEntityRenderer<T> {
    public VanillaZombieGeoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VanillaZombieGeoModel<>());
        this.f_114477_ = 0.5f; // Radio de sombra
    }

    @Override
    protected float getDeathMaxRotation(T animatable) {
        // Zero turns off GeckoLib's death tip-over rotation, so the fall sequence that
        // ZombieAnimationController picks on death is the only death visual.
        return 0.0f;
    }
}
