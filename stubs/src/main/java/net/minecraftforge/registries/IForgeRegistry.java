/* Stand-in for Forge: a registry of values by id. */
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    @Nullable ResourceLocation getKey(V value);
}
