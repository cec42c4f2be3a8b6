/*
 * Registers VanillaZombieGeoRenderer for the zombie entity type on the client, when Forge posts
 * EntityRenderersEvent.RegisterRenderers on the mod bus.
 */
package com.ixroria.animation;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ixroria", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ZombieRendererRegistration {

    @SubscribeEvent
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The zombie is a GeoAnimatable only once ZombieMixin is applied, so the types are raw here.
        event.registerEntityRenderer((EntityType) EntityType.f_20501_, (EntityRendererProvider) VanillaZombieGeoRenderer::new);
    }
}
