/* Stand-in for Minecraft 1.20.1: entity types with their id, size and factory. */
package net.minecraft.world.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

/**
 * Imitates the game's EntityType with only an id, a factory and a box size, kept in a plain map
 * instead of the game's registry.
 */
public class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private static final Map<ResourceLocation, EntityType<?>> REGISTRY = new ConcurrentHashMap<>();

    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, 0.6F, 1.95F);
    /**
     * A null factory makes create throw, where the game's player type quietly yields null.
     */
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);

    static {
        register("arrow", Arrow::new, 0.5F, 0.5F);
        register("trident", ThrownTrident::new, 0.5F, 0.5F);
        register("snowball", Snowball::new, 0.25F, 0.25F);
        register("egg", ThrownEgg::new, 0.25F, 0.25F);
        register("ender_pearl", ThrownEnderpearl::new, 0.25F, 0.25F);
        register("potion", ThrownPotion::new, 0.25F, 0.25F);
        register("experience_bottle", ThrownExperienceBottle::new, 0.25F, 0.25F);
        register("fishing_bobber", FishingHook::new, 0.25F, 0.25F);
        register("firework_rocket", FireworkRocketEntity::new, 0.25F, 0.25F);
        register("shulker_bullet", ShulkerBullet::new, 0.3125F, 0.3125F);
    }

    private final ResourceLocation id;
    private final Factory<T> factory;
    private final float width;
    private final float height;

    private EntityType(ResourceLocation id, Factory<T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String path, Factory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(new ResourceLocation("minecraft", path), factory, width, height);
        REGISTRY.put(type.id, type);
        return type;
    }

    /** The type of that id; an unknown id is another mod's plain projectile (a bullet), registered now. */
    public static EntityType<?> byId(ResourceLocation id) {
        // The game's entity registry gives its default type for an unknown id rather than
        // registering a new one.
        return REGISTRY.computeIfAbsent(id, key -> new EntityType<>(key, PlainProjectile::new, 0.25F, 0.25F));
    }

    /** The registered id of a type, or null. */
    public static ResourceLocation keyOf(EntityType<?> type) {
        return REGISTRY.get(type.id) == type ? type.id : null;
    }

    public T create(Level level) {
        if (factory == null) throw new IllegalStateException(id + " can't be summoned");
        return factory.create(this, level);
    }

    public ResourceLocation getId() { return id; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    /** Another mod's projectile, such as a gun's bullet. */
    public static class PlainProjectile extends Projectile {
        public PlainProjectile(EntityType<? extends PlainProjectile> type, Level level) {
            super(type, level);
        }
    }
}
