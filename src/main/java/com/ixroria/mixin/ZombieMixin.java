/*
 * Adds a behaviour layer to every Zombie. At goal registration it swaps two stock goals for six
 * custom ones, and at the end of each tick it drives a state machine held in a per-entity
 * ZombieStateData. Sound stimuli and alerts from other zombies enter through hearSound and
 * receiveAlert, which wake resting zombies and record a spot to investigate in that same data. The
 * state data and the GeckoLib animation cache are both created lazily, so every path shares one
 * instance of each per zombie. On the client the tick only aligns the body while climbing; all
 * transitions happen on the server and are pushed out by syncIfDirty.
 */
package com.ixroria.mixin;

import com.ixroria.ai.IZombieAI;
import com.ixroria.ai.ZombieAIState;
import com.ixroria.ai.ZombieStateData;
import com.ixroria.ai.goals.L4DChaseAndSearchGoal;
import com.ixroria.ai.goals.L4DClimbGoal;
import com.ixroria.ai.goals.L4DIdleRelaxGoal;
import com.ixroria.ai.goals.L4DInvestigateSoundGoal;
import com.ixroria.ai.goals.L4DTwoHandAttackGoal;
import com.ixroria.ai.goals.L4DVisionTargetGoal;
import com.ixroria.alert.AlertSystem;
import com.ixroria.animation.ZombieAnimationController;
import com.ixroria.sound.SoundStimulus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

@Mixin(Zombie.class)
public abstract class ZombieMixin extends Monster implements GeoEntity, IZombieAI {

    @Unique private AnimatableInstanceCache ixroria$geoCache;
    /**
     * Read only through ixroria$getStateData(), which creates it on first access, so using the
     * field directly may see null.
     */
    @Unique private ZombieStateData ixroria$stateData;

    protected ZombieMixin(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Injected at TAIL so the stock goals already exist and can be removed.
     */
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void ixroria$registerL4DGoals(CallbackInfo ci) {
        Zombie self = (Zombie) (Object) this;

        // The test is instanceof, so subclasses of ZombieAttackGoal are removed too.
        this.f_21345_.m_148105_().removeIf(
            goal -> goal.m_26015_() instanceof ZombieAttackGoal
        );
        this.f_21346_.m_148105_().removeIf(
            goal -> goal.m_26015_() instanceof NearestAttackableTargetGoal
        );

        // The vision goal goes into f_21346_, which was just stripped of
        // NearestAttackableTargetGoal, and the rest go into f_21345_. Lower numbers win when goals
        // compete, so climbing (1) outranks attack (2), chase (3), sound investigation (4) and
        // idling (5).
        this.f_21346_.m_25352_(2, new L4DVisionTargetGoal(self));
        this.f_21345_.m_25352_(1, new L4DClimbGoal(self));
        this.f_21345_.m_25352_(2, new L4DTwoHandAttackGoal(self));
        this.f_21345_.m_25352_(3, new L4DChaseAndSearchGoal(self));
        this.f_21345_.m_25352_(4, new L4DInvestigateSoundGoal(self));
        this.f_21345_.m_25352_(5, new L4DIdleRelaxGoal(self));
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void ixroria$onTick(CallbackInfo ci) {
        Zombie self = (Zombie) (Object) this;
        ZombieStateData data = ixroria$getStateData();

        // This branch returns early, so timers and transitions run only on the server.
        if (this.m_9236_().f_46443_) {
            // En el cliente, mientras escala, el cuerpo sigue la rotacion de la cabeza
            if (data.getState() == ZombieAIState.CLIMB) {
                self.f_20883_ = self.f_20885_;
                self.f_20884_ = self.f_20886_;
            }
            return;
        }

        // tickTimers runs before the checks, so the counters read below are the values it leaves
        // for this tick.
        data.tickTimers();

        // The branches form one else-if chain, so at most one transition happens per tick and
        // death outranks everything; a hit taken mid-fall is handled as a hit, and the fall check
        // waits for a later tick.
        if (!self.m_6084_() || self.m_21224_()) {
            data.setState(ZombieAIState.DEATH);
        } else if (self.f_20916_ == self.f_20917_ - 1 && self.f_20917_ > 0) {
            // Al recibir un golpe puede tambalearse o trastabillar al azar; el tick base ya bajó
            // hurtTime una vez antes de este TAIL, así que el golpe se ve como hurtDuration - 1
            float r = self.m_217043_().m_188501_();
            // r below 0.25 staggers for 17 ticks, 0.25 up to below 0.45 stumbles for 26 ticks, and
            // any other value leaves the state unchanged; for example, r = 0.3 gives STUMBLE.
            if (r < 0.25f) {
                data.setStumbleTicks(17);
                data.setState(ZombieAIState.STAGGER);
            } else if (r < 0.45f) {
                data.setStumbleTicks(26);
                data.setState(ZombieAIState.STUMBLE);
            }
        } else if (!self.m_20096_() && !self.m_20069_()
                && self.f_19789_ > 3.8f && self.m_20184_().f_82480_ < -0.5
                && !data.isClimbing()) {
            data.setState(ZombieAIState.FALL);
        } else if (data.getState() == ZombieAIState.FALL
                && (self.m_20096_() || self.m_20069_())) {
            // Landing in water skips the get-up and goes straight to CHASE when m_5448_() is
            // non-null, otherwise to IDLE.
            if (self.m_20069_()) {
                data.setState(self.m_5448_() != null
                    ? ZombieAIState.CHASE
                    : ZombieAIState.IDLE);
            } else {
                // Landing on ground holds GET_UP for 34 ticks.
                data.setGetUpTicks(34);
                data.setState(ZombieAIState.GET_UP);
            }
        } else if ((data.getState() == ZombieAIState.STUMBLE
                || data.getState() == ZombieAIState.STAGGER)
                && data.getStumbleTicks() <= 0) {
            data.setState(self.m_5448_() != null
                ? ZombieAIState.CHASE
                : ZombieAIState.IDLE);
        } else if ((data.getState() == ZombieAIState.GET_UP
                || data.getState() == ZombieAIState.GET_UP_SIT)
                && data.getGetUpTicks() <= 0) {
            data.setState(self.m_5448_() != null
                ? ZombieAIState.CHASE
                : ZombieAIState.IDLE);
        }

        // Called after the transition checks, so the state reached this tick is what gets synced.
        data.syncIfDirty(self);
    }

    @Override
    public ZombieStateData ixroria$getStateData() {
        if (ixroria$stateData == null) ixroria$stateData = new ZombieStateData();
        return ixroria$stateData;
    }

    @Override
    public void ixroria$hearSound(SoundStimulus s) {
        Zombie self = (Zombie) (Object) this;
        ZombieStateData data = ixroria$getStateData();
        // Sounds are ignored while the current m_5448_() target passes the m_21574_().m_148306_
        // check.
        if (self.m_5448_() != null && this.m_21574_().m_148306_(self.m_5448_())) return;
        // A weaker sound cannot replace an investigation that still has ticks left; equal or
        // higher priority, or any sound once the timer is at zero, overwrites it. For example,
        // priority 4 with 100 ticks left ignores priority 3 but accepts 4 or 5.
        if (s.priority() < data.getInvestigatePriority() && data.getInvestigateTicks() > 0) return;
        // SIT is checked before isResting, so a sitting zombie always takes the shorter 20-tick
        // GET_UP_SIT.
        if (data.getState() == ZombieAIState.SIT) {
            data.setGetUpTicks(20);
            data.setState(ZombieAIState.GET_UP_SIT);
        } else if (data.isResting()) {
            data.setGetUpTicks(34);
            data.setState(ZombieAIState.GET_UP);
        }
        // Posicion aproximada del sonido, desviada hasta 2 bloques
        int offsetX = self.m_217043_().m_188503_(5) - 2;
        int offsetZ = self.m_217043_().m_188503_(5) - 2;
        BlockPos approxPos = s.origin().m_7918_(offsetX, 0, offsetZ);
        data.setInvestigatePos(approxPos, s.priority());
        // Priority 5 or higher listens for 16 ticks instead of 24 and investigates for 460 ticks
        // instead of 260; priority 6 gives 16 and 460, priority 2 gives 24 and 260.
        data.setListenTicks(s.priority() >= 5 ? 16 : 24);
        data.setInvestigateTicks(s.priority() >= 5 ? 460 : 260);
    }

    @Override
    public void ixroria$receiveAlert(BlockPos targetPos, int chainDepth) {
        Zombie self = (Zombie) (Object) this;
        // A zombie that already has a target neither changes state nor relays the alert, so the
        // relay stops at it.
        if (self.m_5448_() != null) return;
        ZombieStateData data = ixroria$getStateData();
        if (data.getState() == ZombieAIState.SIT) {
            data.setGetUpTicks(20);
            data.setState(ZombieAIState.GET_UP_SIT);
        } else if (data.isResting()) {
            data.setGetUpTicks(34);
            data.setState(ZombieAIState.GET_UP);
        }
        // Unlike hearSound, no priority check is made: an alert always overwrites the
        // investigation with priority 4, the exact position without an offset, 12 listen ticks and
        // 260 investigate ticks.
        data.setInvestigatePos(targetPos, 4);
        data.setListenTicks(12);
        data.setInvestigateTicks(260);
        // Relays the alert from this zombie with chainDepth passed on unchanged, so any limit on
        // the chain depends on AlertSystem.
        AlertSystem.triggerAlert(self, targetPos, chainDepth);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The cast goes through GeoEntity because the compiler sees this class as unrelated to
        // Zombie; at runtime the object is a Zombie.
        ZombieAnimationController.registerControllers((Zombie & GeoEntity) (GeoEntity) this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // One cache per zombie, created by GeckoLib on the first request.
        if (ixroria$geoCache == null) ixroria$geoCache = GeckoLibUtil.createInstanceCache(this);
        return ixroria$geoCache;
    }
}
