/*
 * Entry point of the mod. The constructor initializes GeckoLib and registers the common config
 * spec. It also hooks commonSetup on the mod event bus and subscribes a SoundEventListener to the
 * global Forge bus. Network channel registration waits until common setup.
 */
package com.ixroria;

import com.ixroria.config.AndyleftConfig;
import com.ixroria.network.NetworkHandler;
import com.ixroria.sound.SoundEventListener;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import software.bernie.geckolib.GeckoLib;

@Mod(IxroRia.MOD_ID)
public class IxroRia {

    public static final String MOD_ID = "ixroria";
    public static final Logger LOGGER = LogUtils.getLogger();

    public IxroRia() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        GeckoLib.initialize();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AndyleftConfig.SPEC);

        modEventBus.addListener(this::commonSetup);

        MinecraftForge.EVENT_BUS.register(new SoundEventListener());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers NetworkHandler.register until after the parallel setup phase, so the
        // channel is registered in one ordered step.
        event.enqueueWork(NetworkHandler::register);
        LOGGER.info("IxroRia inicializado correctamente.");
    }
}
