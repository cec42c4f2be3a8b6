/* Stand-in for Minecraft 1.20.1: what a block event's level is seen as. */
package net.minecraft.world.level;

public interface LevelAccessor {
}
