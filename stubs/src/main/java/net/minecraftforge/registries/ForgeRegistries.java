/* Stand-in for Forge: the registries the mod reads keys from. */
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = EntityType::keyOf;
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = SoundEvent::keyOf;
}
