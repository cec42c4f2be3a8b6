/* Stand-in for Minecraft 1.20.1: a thrown item. */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Minecraft's class carries the thrown item stack, while this stub holds none.
 */
public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }
}
