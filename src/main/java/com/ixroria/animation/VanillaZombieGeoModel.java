/*
 * Names the GeckoLib files of a zombie: the mod's geometry and animations, and the vanilla zombie
 * texture.
 */
package com.ixroria.animation;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable and returns a shared constant, so every zombie drawn with
 * this model uses the same geometry, animations and texture.
 */
public class VanillaZombieGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    /**
     * Geometry and animations come from the ixroria namespace, but the texture is the minecraft
     * zombie skin, so the geometry's UVs have to fit that skin's layout.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ixroria", "geo/zombie.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("ixroria", "animations/zombie.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return ANIMATIONS;
    }
}
