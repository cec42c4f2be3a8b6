/*
 * Stand-in for Minecraft 1.20.1: a player with a game mode and a walking intent. Each tick its
 * horizontal delta movement is set along the intent (0.216 walking, 0.28 sprinting, 0.065
 * sneaking) before it moves.
 */
package net.minecraft.world.entity.player;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    public enum GameMode { SURVIVAL, CREATIVE, SPECTATOR }

    private GameMode gameMode = GameMode.SURVIVAL;
    private double intentX;
    private double intentZ;
    private double intentSpeed;

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    @Override
    protected double getEyeHeight() { return 1.62; }

    public boolean m_7500_() { return gameMode == GameMode.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameMode.SPECTATOR; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { this.gameMode = mode; }

    /** Walk along (dx, dz) at the speed of a gait: walk, sprint or sneak; stop gives no intent. */
    public void setIntent(String gait, double dx, double dz) {
        double len = Math.sqrt(dx * dx + dz * dz);
        intentSpeed = len < 1.0E-6 ? 0 : switch (gait) {
            case "sprint" -> 0.28;
            case "sneak" -> 0.065;
            case "walk" -> 0.216;
            default -> 0;
        };
        intentX = intentSpeed == 0 ? 0 : dx / len;
        intentZ = intentSpeed == 0 ? 0 : dz / len;
        setSprinting(intentSpeed > 0 && gait.equals("sprint"));
        setShiftKeyDown(intentSpeed > 0 && gait.equals("sneak"));
        if (intentSpeed > 0) {
            float yaw = (float) Math.toDegrees(Math.atan2(intentZ, intentX)) - 90.0F;
            m_146922_(yaw);
            m_5618_(yaw);
            m_5616_(yaw);
        }
    }

    @Override
    protected void serverAiStep() {
        if (intentSpeed > 0) {
            m_20256_(new Vec3(intentX * intentSpeed, m_20184_().f_82480_, intentZ * intentSpeed));
        }
    }

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        if (m_7500_() || m_5833_()) return false;
        return super.m_6469_(src, amount);
    }
}
