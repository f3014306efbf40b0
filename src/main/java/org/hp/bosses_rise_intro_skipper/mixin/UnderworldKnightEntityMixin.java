/*
 * Makes the underworld knight skip its cinematics when Config.shouldSkipKnightCinematics() is
 * true, by rewriting cinematic state names passed to setState and writing the synced values the
 * finished cinematic would leave. The intro is completed at once. A fake death is completed at
 * once, and the resurrection runs two tick returns later through the pending flag and delay
 * counter. A phase-3 "dead" is completed only when hurt returns. isCinematic, shouldCancelDeath,
 * the per-player tick lambda and the end of tick are hooked so cinematic flags never stay set.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.util.BossHandling;

import org.hp.bosses_rise_intro_skipper.Config;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = UnderworldKnightEntity.class, remap = false)
public abstract class UnderworldKnightEntityMixin {
    /**
     * These static keys belong to the knight; the hooks write them directly to reach the state a
     * finished cinematic would leave.
     */
    @Shadow(remap = false)
    @Final
    public static EntityDataAccessor<Integer> DATA_UNDEAD_CINEMATIC;

    @Shadow(remap = false)
    @Final
    public static EntityDataAccessor<Boolean> DATA_CINEMATIC;

    @Shadow(remap = false)
    @Final
    public static EntityDataAccessor<Boolean> DATA_TRANSFORMED;

    @Shadow(remap = false)
    @Final
    public static EntityDataAccessor<Integer> DATA_INTRO_ATTACK;

    /**
     * All three hpGate flags are set true when a resurrection is completed here.
     */
    @Shadow(remap = false)
    private boolean hpGate75;

    @Shadow(remap = false)
    private boolean hpGate50;

    @Shadow(remap = false)
    private boolean hpGate25;

    /**
     * Set by a skipped fake death and consumed by the tick hook once the delay has run out.
     */
    @Unique
    private boolean bossesRiseIntroSkipper$pendingSkippedFakeDeath;
    /**
     * Set when "dead" is entered in phase 3 and consumed when hurt returns, so the finishing call
     * is not made while the original hurt is still running.
     */
    @Unique
    private boolean bossesRiseIntroSkipper$pendingSkippedFinalDeath;
    /**
     * Ticks still to wait before the pending resurrection runs; a fake death sets it to 1.
     */
    @Unique
    private int bossesRiseIntroSkipper$fakeDeathSkipDelay;

    @Shadow(remap = false)
    public abstract void setImmuneStacks(int stacks);

    @Shadow(remap = false)
    public abstract void setState(String state);

    /**
     * Running at the head with argsOnly, the returned string replaces the argument the original
     * setState works with. For example, setState("intro") first does the intro's end work, then
     * the original body runs with "idle". Other names, including "idle", pass through unchanged,
     * which matters because finishResurrection calls setState("idle") and re-enters this hook.
     */
    @ModifyVariable(method = "setState", at = @At("HEAD"), argsOnly = true, remap = false)
    private String bossesRiseIntroSkipper$skipCinematicState(String state) {
        if (!Config.shouldSkipKnightCinematics()) return state;

        if ("intro".equals(state)) {
            bossesRiseIntroSkipper$finishIntroWithoutAnimation();
            return "idle";
        }
        if ("resurrect".equals(state)) {
            bossesRiseIntroSkipper$finishResurrectionWithoutAnimation();
            return "idle";
        }
        if ("fake_dead".equals(state)) {
            bossesRiseIntroSkipper$finishFakeDeathWithoutAnimation();
            return "idle";
        }
        // The final death is completed once the current hurt call has returned
        if ("dead".equals(state) && bossesRiseIntroSkipper$isBossPhase(3)) {
            // "dead" itself is returned unchanged, so the original death state is still entered;
            // only its completion is deferred.
            bossesRiseIntroSkipper$pendingSkippedFinalDeath = true;
        }

        return state;
    }

    /**
     * While the current state is named "dead", the original method is skipped and false is
     * returned, after the cinematic flags are cleared.
     */
    @Inject(method = "shouldCancelDeath", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$skipFinalDeathAnimation(CallbackInfoReturnable<Boolean> cir) {
        if (!Config.shouldSkipKnightCinematics()) return;
        if (bossesRiseIntroSkipper$isCurrentState("dead")) {
            bossesRiseIntroSkipper$clearCinematicFlags();
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "hurt", at = @At("RETURN"), remap = true)
    private void bossesRiseIntroSkipper$finishSkippedTransitionsAfterHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (!Config.shouldSkipKnightCinematics()) return;

        // The flag is cleared before finishing, so if the nested m_6469_ call returns through this
        // hook again it finds false and does not repeat the finish.
        if (bossesRiseIntroSkipper$pendingSkippedFinalDeath) {
            bossesRiseIntroSkipper$pendingSkippedFinalDeath = false;
            bossesRiseIntroSkipper$finishFinalDeathWithoutAnimation();
        }
    }

    // Per-player callback run from tick during the intro
    @Inject(method = "lambda$tick$5", at = @At("HEAD"), cancellable = true, remap = false)
    private static void bossesRiseIntroSkipper$skipIntroPlayerVariables(Player player, CallbackInfo ci) {
        // Cancelling at the head skips the whole lambda body for each player it is called with.
        if (Config.shouldSkipKnightCinematics()) ci.cancel();
    }

    @Inject(method = "isCinematic", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$disableCinematicFlag(CallbackInfoReturnable<Boolean> cir) {
        // Forces false while the option is on, whatever DATA_CINEMATIC holds.
        if (Config.shouldSkipKnightCinematics()) cir.setReturnValue(false);
    }

    @Inject(method = "tick", at = @At("RETURN"), remap = true)
    private void bossesRiseIntroSkipper$clearQueuedCinematicFlag(CallbackInfo ci) {
        if (!Config.shouldSkipKnightCinematics()) return;

        SynchedEntityData entityData = ((Entity) (Object) this).m_20088_();
        // If the original tick set DATA_CINEMATIC during this tick, it is cleared before the tick
        // ends.
        if (entityData.m_135370_(DATA_CINEMATIC)) {
            bossesRiseIntroSkipper$clearCinematicFlags();
        }

        // A skipped fake death resurrects the knight after a short tick delay
        if (bossesRiseIntroSkipper$pendingSkippedFakeDeath) {
            // With the delay at 1, the first tick return that sees the pending flag lowers it to 0
            // and returns early; the next one clears the flag and runs the resurrection.
            if (bossesRiseIntroSkipper$fakeDeathSkipDelay > 0) {
                bossesRiseIntroSkipper$fakeDeathSkipDelay--;
                return;
            }

            bossesRiseIntroSkipper$pendingSkippedFakeDeath = false;
            bossesRiseIntroSkipper$finishResurrectionWithoutAnimation();
        }
    }

    /**
     * Writes phase 0 and a zero intro attack, clears the cinematic flags and black screen, and
     * shows the boss bar.
     */
    @Unique
    private void bossesRiseIntroSkipper$finishIntroWithoutAnimation() {
        SynchedEntityData entityData = ((Entity) (Object) this).m_20088_();
        entityData.m_135381_(AbstractBossEntity.DATA_BOSS_PHASE, 0);
        entityData.m_135381_(DATA_INTRO_ATTACK, 0);
        bossesRiseIntroSkipper$clearCinematicFlags();
        ((AbstractBossEntity) (Object) this).setCinematicBlackScreen(false);
        ((AbstractBossEntity) (Object) this).setBarVisible(true);
    }

    /**
     * Writes phase 2 and DATA_TRANSFORMED true, and sets the immune stacks to 1. It then passes
     * m_21233_ to m_21153_ on the knight, clears the flags and moves to "idle".
     */
    @Unique
    private void bossesRiseIntroSkipper$finishResurrectionWithoutAnimation() {
        UnderworldKnightEntity knight = (UnderworldKnightEntity) (Object) this;
        SynchedEntityData entityData = knight.m_20088_();
        entityData.m_135381_(AbstractBossEntity.DATA_BOSS_PHASE, 2);
        entityData.m_135381_(DATA_TRANSFORMED, true);
        // The boss event is read through AbstractStateBossEntityAccessor and passed to
        // BossHandling with the value 7.
        BossHandling.updateBossType(((AbstractStateBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), 7);

        hpGate75 = true;
        hpGate50 = true;
        hpGate25 = true;
        setImmuneStacks(1);
        knight.m_21153_(knight.m_21233_());
        bossesRiseIntroSkipper$clearCinematicFlags();
        setState("idle");
    }

    /**
     * Only records phase 1 and one immune stack here; the resurrection itself is deferred to the
     * tick hook.
     */
    @Unique
    private void bossesRiseIntroSkipper$finishFakeDeathWithoutAnimation() {
        SynchedEntityData entityData = ((Entity) (Object) this).m_20088_();
        entityData.m_135381_(AbstractBossEntity.DATA_BOSS_PHASE, 1);
        setImmuneStacks(1);
        bossesRiseIntroSkipper$pendingSkippedFakeDeath = true;
        bossesRiseIntroSkipper$fakeDeathSkipDelay = 1;
    }

    /**
     * Used by every finish path and by the tick and shouldCancelDeath hooks; it zeroes both
     * integer keys and sets DATA_CINEMATIC false.
     */
    @Unique
    private void bossesRiseIntroSkipper$clearCinematicFlags() {
        SynchedEntityData entityData = ((Entity) (Object) this).m_20088_();
        entityData.m_135381_(DATA_UNDEAD_CINEMATIC, 0);
        entityData.m_135381_(DATA_CINEMATIC, false);
        entityData.m_135381_(DATA_INTRO_ATTACK, 0);
        ((AbstractBossEntity) (Object) this).setCinematicBlackScreen(false);
    }

    /**
     * Clears the flags, then calls m_6469_ with 999.0F.
     */
    @Unique
    private void bossesRiseIntroSkipper$finishFinalDeathWithoutAnimation() {
        UnderworldKnightEntity knight = (UnderworldKnightEntity) (Object) this;
        bossesRiseIntroSkipper$clearCinematicFlags();

        LivingEntity sourceEntity = knight.getSourceEntity();
        // If getSourceEntity is a Player, the damage source is built with m_269075_ for that
        // player; otherwise m_269341_ is used.
        DamageSource damageSource = sourceEntity instanceof Player player
            ? knight.m_269291_().m_269075_(player)
            : knight.m_269291_().m_269341_();
        knight.m_6469_(damageSource, 999.0F);
    }

    @Unique
    private boolean bossesRiseIntroSkipper$isBossPhase(int phase) {
        // The synced Integer is unboxed before the comparison, so the values themselves are
        // compared.
        return ((Entity) (Object) this).m_20088_().m_135370_(AbstractBossEntity.DATA_BOSS_PHASE) == phase;
    }

    @Unique
    private boolean bossesRiseIntroSkipper$isCurrentState(String stateName) {
        AbstractBossEntity.State state = ((UnderworldKnightEntity) (Object) this).getState();
        // Compares the enum name case-sensitively; a null state gives false.
        return state != null && stateName.equals(state.name());
    }
}
