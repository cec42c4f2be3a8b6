/*
 * Declares the mod's tunable settings as a Forge configuration spec with two sections: combat and
 * AI behaviour, and hearing. Each setting has a default and an allowed range. The static block
 * fills every public handle in declaration order and only then builds SPEC from the same builder,
 * so the handles and SPEC describe one shared layout. Other code reads these handles for chase
 * speed, climb height, alert reach and timing, attack damage and timing, and how far each kind of
 * noise carries.
 */
package com.ixroria.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class AndyleftConfig {

    /**
     * Public and static so the static block can chain every define through one builder; SPEC is
     * built from it only after the last define.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Assigned last in the static block, so it covers every value defined above it.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue CHASE_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue MAX_CLIMB_HEIGHT;
    public static final ForgeConfigSpec.DoubleValue ALERT_RADIUS;
    public static final ForgeConfigSpec.IntValue ALERT_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue ATTACK_DAMAGE;
    public static final ForgeConfigSpec.IntValue ATTACK_COOLDOWN_TICKS;

    public static final ForgeConfigSpec.DoubleValue WALK_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SPRINT_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue BLOCK_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue DOOR_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ARROW_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue TRIDENT_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue LIGHT_THROWABLE_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue GLASS_THROWABLE_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue FIREWORK_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ITEM_DROP_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue GUNSHOT_SOUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue EXPLOSION_SOUND_RADIUS;

    static {
        // push opens a named section; every key defined before the matching pop belongs to it.
        BUILDER.push("Inteligencia Artificial y Combate");

        // Each define reads as key, default, minimum, maximum: chaseSpeedMultiplier defaults to
        // 1.38 and accepts 1.0 to 2.5, so the configured multiplier can never drop below 1.0.
        CHASE_SPEED_MULTIPLIER = BUILDER
                .comment("Multiplicador de velocidad al perseguir al jugador")
                .defineInRange("chaseSpeedMultiplier", 1.38, 1.0, 2.5);

        MAX_CLIMB_HEIGHT = BUILDER
                .comment("Altura maxima de escalada en bloques")
                .defineInRange("maxClimbHeight", 3, 1, 5);

        ALERT_RADIUS = BUILDER
                .comment("Radio en bloques en el que un zombie alerta a otros cercanos")
                .defineInRange("alertRadius", 16.0, 4.0, 48.0);

        // At 20 ticks per second, the default of 200 ticks is 10 seconds between alerts from one
        // zombie, bounded to 2 to 60 seconds.
        ALERT_COOLDOWN_TICKS = BUILDER
                .comment("Tiempo minimo en ticks entre alertas de un mismo zombie")
                .defineInRange("alertCooldownTicks", 200, 40, 1200);

        ATTACK_DAMAGE = BUILDER
                .comment("Dano del golpe con ambos brazos")
                .defineInRange("attackDamage", 5.0, 1.0, 20.0);

        // The default of 20 ticks is one second between attacks, and the floor of 12 ticks keeps
        // at least 0.6 seconds.
        ATTACK_COOLDOWN_TICKS = BUILDER
                .comment("Tiempo de recuperacion en ticks entre ataques")
                .defineInRange("attackCooldownTicks", 20, 12, 80);

        // Closing the section here keeps the hearing keys from nesting inside it.
        BUILDER.pop();

        BUILDER.push("Deteccion Auditiva");

        // Walking defaults to 8 and sprinting to 18, so a sprint carries more than twice as far.
        WALK_SOUND_RADIUS = BUILDER.defineInRange("walkSoundRadius", 8.0, 2.0, 32.0);
        SPRINT_SOUND_RADIUS = BUILDER.defineInRange("sprintSoundRadius", 18.0, 4.0, 48.0);
        BLOCK_SOUND_RADIUS = BUILDER.defineInRange("blockSoundRadius", 16.0, 4.0, 48.0);
        DOOR_SOUND_RADIUS = BUILDER.defineInRange("doorSoundRadius", 14.0, 4.0, 40.0);
        ARROW_SOUND_RADIUS = BUILDER.defineInRange("arrowSoundRadius", 16.0, 4.0, 48.0);
        TRIDENT_SOUND_RADIUS = BUILDER.defineInRange("tridentSoundRadius", 18.0, 4.0, 48.0);
        LIGHT_THROWABLE_SOUND_RADIUS = BUILDER
                .comment("Radio de impacto para bolas de nieve, huevos y perlas de ender")
                .defineInRange("lightThrowableSoundRadius", 14.0, 4.0, 40.0);
        GLASS_THROWABLE_SOUND_RADIUS = BUILDER
                .comment("Radio de impacto para pociones arrojadizas, persistentes y frascos de experiencia")
                .defineInRange("glassThrowableSoundRadius", 22.0, 6.0, 56.0);
        // Firework, gunshot and explosion have the largest defaults (72, 56 and 64) and share the
        // widest cap of 128.
        FIREWORK_SOUND_RADIUS = BUILDER
                .comment("Radio de atraccion a larga distancia cuando explota un cohete de fuegos artificiales")
                .defineInRange("fireworkSoundRadius", 72.0, 16.0, 128.0);
        ITEM_DROP_SOUND_RADIUS = BUILDER.defineInRange("itemDropSoundRadius", 12.0, 3.0, 32.0);
        GUNSHOT_SOUND_RADIUS = BUILDER.defineInRange("gunshotSoundRadius", 56.0, 16.0, 128.0);
        EXPLOSION_SOUND_RADIUS = BUILDER.defineInRange("explosionSoundRadius", 64.0, 16.0, 128.0);

        BUILDER.pop();

        // Built after the final pop, so both sections are closed when the spec is fixed.
        SPEC = BUILDER.build();
    }
}
