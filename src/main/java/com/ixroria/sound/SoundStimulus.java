package com.ixroria.sound;

import net.minecraft.core.BlockPos;

/**
 * A sound heard by zombies: where it came from, how far it carries,
 * its priority and the game time it was emitted at.
 */
public record SoundStimulus(BlockPos origin, double radius, int priority, long gameTime) {}
