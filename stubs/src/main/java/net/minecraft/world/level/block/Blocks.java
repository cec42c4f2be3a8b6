/* Stand-in for Minecraft 1.20.1: the three blocks of the stand-in world. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Only three blocks exist here, where Minecraft's Blocks holds every vanilla block.
 */
public class Blocks {
    public static final BlockState AIR = new BlockState("air", false);
    public static final BlockState STONE = new BlockState("stone", true);
    public static final BlockState WATER = new BlockState("water", false);

    public static BlockState byName(String name) {
        return switch (name) {
            case "air" -> AIR;
            case "stone" -> STONE;
            case "water" -> WATER;
            default -> throw new IllegalArgumentException("unknown block " + name);
        };
    }
}
