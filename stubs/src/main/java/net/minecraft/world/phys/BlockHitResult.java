/* Stand-in for Minecraft 1.20.1: a hit on a block. */
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location) {
        super(location);
    }
}
