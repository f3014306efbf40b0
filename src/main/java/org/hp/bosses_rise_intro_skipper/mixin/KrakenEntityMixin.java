/*
 * Skips the Kraken's cinematic phase start-up when the kraken option is on. Before
 * tryInitializeBossPhase runs, a pending phase -1 moves to phase 0 with the first-phase setup, and
 * phase 1 moves to phase 2 with the second-phase setup. Any cinematic entity is removed first, and
 * the boss bar type is refreshed afterwards. The shadowed bossPhaseInitialized flag is shared with
 * the original method, so once it is set this hook returns at once and later calls run the
 * original code.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import java.util.UUID;

import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenCinematicEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.util.BossHandling;

import org.hp.bosses_rise_intro_skipper.Config;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KrakenEntity.class, remap = false)
public abstract class KrakenEntityMixin {

    /**
     * Both the original method and this hook check and set this flag, so each phase initializes
     * only once.
     */
    @Shadow(remap = false)
    private boolean bossPhaseInitialized;

    @Shadow(remap = false)
    private KrakenCinematicEntity cinematicEntity;

    @Shadow(remap = false)
    private UUID cinematicEntityUUID;

    @Shadow(remap = false)
    public abstract void setBossPhase(int phase);

    @Shadow(remap = false)
    protected abstract int getBossType();

    /**
     * The invokers reach the private phase setup methods, which the original code would otherwise
     * run after its cinematic.
     */
    @Invoker(value = "initializeFirstPhase", remap = false)
    protected abstract void bossesRiseIntroSkipper$initializeFirstPhase();

    @Invoker(value = "initializeSecondPhase", remap = false)
    protected abstract void bossesRiseIntroSkipper$initializeSecondPhase();

    @Inject(method = "tryInitializeBossPhase", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$skipCinematicPhases(CallbackInfo ci) {
        // If the flag is already set, the original method runs untouched, and so do phases other
        // than -1 and 1.
        if (!Config.shouldSkipKrakenIntro() || bossPhaseInitialized) {
            return;
        }

        int bossPhase = ((AbstractStateBossEntity) (Object) this).getBossPhase();
        // For example, a freshly spawned kraken at phase -1 ends this call at phase 0, fully set
        // up for its first phase, and the original is cancelled.
        if (bossPhase == -1) {
            bossesRiseIntroSkipper$removeCinematicEntity();
            setBossPhase(0);
            bossPhaseInitialized = true;
            bossesRiseIntroSkipper$initializeFirstPhase();
            // The boss event is read through the accessor cast, so the boss bar shows the type for
            // the phase just set.
            BossHandling.updateBossType(((AbstractStateBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), getBossType());
            ci.cancel();
        } else if (bossPhase == 1) {
            bossesRiseIntroSkipper$removeCinematicEntity();
            setBossPhase(2);
            bossPhaseInitialized = true;
            bossesRiseIntroSkipper$initializeSecondPhase();
            BossHandling.updateBossType(((AbstractStateBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), getBossType());
            ci.cancel();
        }
    }

    /**
     * Does nothing when no cinematic entity is held, so calling it with no entity present is
     * harmless.
     */
    private void bossesRiseIntroSkipper$removeCinematicEntity() {
        if (cinematicEntity == null) {
            return;
        }

        cinematicEntity.m_146870_();
        // Clearing both the reference and the UUID leaves no stored handle to the removed
        // cinematic entity.
        cinematicEntity = null;
        cinematicEntityUUID = null;
    }
}
