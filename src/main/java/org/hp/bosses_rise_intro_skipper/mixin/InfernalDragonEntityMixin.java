/*
 * Forces the Infernal Dragon past its cinematics when the dragon option is on. State requests for
 * intro or phase_transition become idle, and the spawner hook ends at phase 2 in idle. Phase
 * transitions are cancelled after phase 5 is written, and the cinematic flag and death
 * cancellation both report false. Every hook rereads the config on each call, so a reloaded value
 * applies to the next call.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import net.minecraft.network.syncher.SynchedEntityData;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;

import org.hp.bosses_rise_intro_skipper.Config;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InfernalDragonEntity.class, remap = false)
public abstract class InfernalDragonEntityMixin {

    @Shadow(remap = false)
    public abstract void setState(String state);

    /**
     * Rewrites the argument before setState's body runs, so every caller, including this mixin's
     * own setState calls, passes through the filter.
     */
    @ModifyVariable(method = "setState", at = @At("HEAD"), argsOnly = true, remap = false)
    private String bossesRiseIntroSkipper$skipCinematicState(String state) {
        // With skipping on, setState("intro") proceeds as setState("idle"), while
        // setState("attack") or any non-cinematic state passes unchanged.
        return Config.shouldSkipDragonCinematics() && bossesRiseIntroSkipper$isCinematicState(state) ? "idle" : state;
    }

    /**
     * Runs after the spawner's own setup has finished, then overrides its result: it clears the
     * black screen, sets phase 2 and leaves the dragon idle.
     */
    @Inject(method = "onBossSpawnerSpawn", at = @At("RETURN"), remap = false)
    private void bossesRiseIntroSkipper$finishSpawnerIntro(BossSpawnerBlockEntity spawner, CallbackInfo ci) {
        if (!Config.shouldSkipDragonCinematics()) {
            return;
        }

        bossesRiseIntroSkipper$disableCinematicBlackScreen();
        ((InfernalDragonEntity) (Object) this).m_146884_(spawner.m_58899_().m_252807_());
        ((AbstractBossEntity) (Object) this).setBossPhase(2);
        // The value idle is not a cinematic state, so the argument filter above passes it through
        // unchanged.
        setState("idle");
    }

    @Inject(method = "performPhaseTransition", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$skipPhaseTransition(CallbackInfo ci) {
        if (!Config.shouldSkipDragonCinematics()) {
            return;
        }

        // Writes DATA_BOSS_PHASE with the value 5 through the synched data object, instead of
        // through setBossPhase as the spawner hook does.
        SynchedEntityData entityData = ((InfernalDragonEntity) (Object) this).m_20088_();
        entityData.m_135381_(AbstractBossEntity.DATA_BOSS_PHASE, 5);
        ((AbstractBossEntity) (Object) this).setCinematicBlackScreen(false);
        setState("idle");
        // Cancelling at HEAD stops the original transition body from running after phase and state
        // are set here.
        ci.cancel();
    }

    /**
     * Cancels the player-side work that starts with a cinematic of the given duration.
     */
    @Inject(method = "onCinematicStarted", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$skipCinematicPlayerEffects(int duration, CallbackInfo ci) {
        if (Config.shouldSkipDragonCinematics()) {
            ci.cancel();
        }
    }

    /**
     * Any code that asks whether the dragon is in a cinematic gets false while skipping is on.
     */
    @Inject(method = "isCinematic", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$disableCinematicFlag(CallbackInfoReturnable<Boolean> cir) {
        if (Config.shouldSkipDragonCinematics()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Answering false lets death go ahead instead of being held back for the death scene.
     */
    @Inject(method = "shouldCancelDeath", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$skipDeathAnimation(CallbackInfoReturnable<Boolean> cir) {
        if (Config.shouldSkipDragonCinematics()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Only these two exact, case-sensitive names count as cinematic, and a null state returns
     * false.
     */
    @Unique
    private static boolean bossesRiseIntroSkipper$isCinematicState(String state) {
        return "intro".equals(state) || "phase_transition".equals(state);
    }

    @Unique
    private void bossesRiseIntroSkipper$disableCinematicBlackScreen() {
        ((AbstractBossEntity) (Object) this).setCinematicBlackScreen(false);
    }
}
