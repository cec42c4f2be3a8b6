package com.ixroria.ai;

import com.ixroria.sound.SoundStimulus;

import net.minecraft.core.BlockPos;

/**
 * Acceso al sistema de IA del zombi.
 */
public interface IZombieAI {
    /**
     * Devuelve el estado interno de IA del zombi.
     */
    ZombieStateData ixroria$getStateData();

    /**
     * Notifica al zombi que ha percibido un sonido.
     */
    void ixroria$hearSound(SoundStimulus stimulus);

    /**
     * Recibe una alerta con su origen y volumen base.
     */
    void ixroria$receiveAlert(BlockPos origin, int baseVolume);
}
