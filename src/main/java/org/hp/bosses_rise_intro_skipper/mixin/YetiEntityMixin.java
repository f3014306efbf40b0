/*
 * Makes the yeti skip its intro and enrage cinematics when Config.shouldSkipYetiCinematics() is
 * true. setState rewrites intro and enraged names to "IDLE". baseTick advances DATA_IS_ENRAGED
 * past the transition stages and finishes an intro that never ran. When hurt returns on a death,
 * the death animation is cut short. isCinematic is forced false, and the effect applied in a hurt
 * lambda is suppressed.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.hp.bosses_rise_intro_skipper.Config;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = YetiEntity.class, remap = false)
public class YetiEntityMixin {
    /**
     * Values used by the hooks: below 2 means the intro is unfinished, 2 is written when it is
     * finished, 3 and 4 are jumped to 5, and 6 marks a death already completed here.
     */
    @Shadow(remap = false)
    @Final
    public static EntityDataAccessor<Integer> DATA_IS_ENRAGED;

    @ModifyVariable(method = "setState", at = @At("HEAD"), argsOnly = true, remap = false)
    private String bossesRiseIntroSkipper$skipCinematicState(String state) {
        // Both intro and enraged names become "IDLE", but only an intro name first runs the
        // intro's end work.
        if (Config.shouldSkipYetiCinematics() && bossesRiseIntroSkipper$isCinematicState(state)) {
            if (bossesRiseIntroSkipper$isIntroState(state)) {
                bossesRiseIntroSkipper$finishIntroWithoutAnimation();
            }
            return "IDLE";
        }
        return state;
    }

    @Inject(method = "baseTick", at = @At("HEAD"), remap = true)
    private void bossesRiseIntroSkipper$finishEnrageWithoutAnimation(CallbackInfo ci) {
        if (!Config.shouldSkipYetiCinematics()) return;

        YetiEntity yeti = (YetiEntity) (Object) this;
        SynchedEntityData entityData = yeti.m_20088_();
        int enrageState = entityData.m_135370_(DATA_IS_ENRAGED);

        // Jump straight past the enrage transition stages
        if (enrageState == 3 || enrageState == 4) {
            entityData.m_135381_(DATA_IS_ENRAGED, 5);
        }

        AbstractBossEntity.State state = yeti.getState();
        // enrageState holds the value read before any write above, so a stored 0 together with an
        // IDLE state finishes the intro here.
        if (enrageState < 2 && state != null && "IDLE".equals(state.name())) {
            bossesRiseIntroSkipper$finishIntroWithoutAnimation();
        }

        if (state != null && bossesRiseIntroSkipper$isEnragedState(state.name())) {
            // This call passes through the setState hook, where "IDLE" is left unchanged.
            yeti.setState("IDLE");
        }
    }

    @Inject(method = "isCinematic", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$disableCinematicFlag(CallbackInfoReturnable<Boolean> cir) {
        // Forces false while the option is on.
        if (Config.shouldSkipYetiCinematics()) cir.setReturnValue(false);
    }

    @Inject(method = "hurt", at = @At("RETURN"), remap = true)
    private void bossesRiseIntroSkipper$finishDeathAfterHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (!Config.shouldSkipYetiCinematics()) return;

        YetiEntity yeti = (YetiEntity) (Object) this;
        // When m_5776_ on m_9236_ is true the hook stops here, so the finish runs only where it is
        // false.
        if (yeti.m_9236_().m_5776_()) return;
        bossesRiseIntroSkipper$finishDeathWithoutAnimation(cir.getReturnValue());
    }

    /**
     * Replaces the addEffect call inside the lambda; with the option on, no effect is applied and
     * false is returned. Otherwise the call goes ahead through m_7292_.
     */
    @Redirect(method = "lambda$hurt$23", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z", remap = true), remap = false)
    private static boolean bossesRiseIntroSkipper$skipEnrageEffect(LivingEntity livingEntity, MobEffectInstance effect) {
        if (Config.shouldSkipYetiCinematics()) return false;
        return livingEntity.m_7292_(effect);
    }

    @Unique
    private static boolean bossesRiseIntroSkipper$isCinematicState(String state) {
        return bossesRiseIntroSkipper$isIntroState(state) || bossesRiseIntroSkipper$isEnragedState(state);
    }

    @Unique
    private static boolean bossesRiseIntroSkipper$isIntroState(String state) {
        // Upper- and lower-case spellings are both accepted because names come both from callers
        // of setState and from State.name().
        return "INTRO".equals(state) || "intro".equals(state);
    }

    @Unique
    private static boolean bossesRiseIntroSkipper$isEnragedState(String state) {
        return "ENRAGED".equals(state) || "enraged".equals(state);
    }

    @Unique
    private void bossesRiseIntroSkipper$finishIntroWithoutAnimation() {
        YetiEntity yeti = (YetiEntity) (Object) this;
        SynchedEntityData entityData = yeti.m_20088_();
        int enrageState = entityData.m_135370_(DATA_IS_ENRAGED);
        // Once the value is 2 or more the intro counts as finished, so repeat calls from baseTick
        // do nothing.
        if (enrageState < 2) {
            bossesRiseIntroSkipper$clearIntroIce();
            entityData.m_135381_(DATA_IS_ENRAGED, 2);
            yeti.setBarVisible(true);
        }
    }

    // Removes the ice blocks around the yeti that the intro would otherwise break
    @Unique
    private void bossesRiseIntroSkipper$clearIntroIce() {
        YetiEntity yeti = (YetiEntity) (Object) this;
        // Blocks are changed only when the level is a ServerLevel.
        if (!(yeti.m_9236_() instanceof ServerLevel serverLevel)) return;

        BlockPos origin = yeti.m_20183_();
        // The box spans 9 × 7 × 9 = 567 positions, from 4 blocks on each horizontal side of
        // m_20183_ and from its level up to 6 above.
        for (int x = -4; x <= 4; x++) {
            for (int y = 0; y <= 6; y++) {
                for (int z = -4; z <= 4; z++) {
                    BlockPos blockPos = origin.m_7918_(x, y, z);
                    if (serverLevel.m_8055_(blockPos).m_204336_(BlockTags.f_13047_)) {
                        serverLevel.m_7731_(blockPos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    @Unique
    private void bossesRiseIntroSkipper$finishDeathWithoutAnimation(boolean hurtResult) {
        // Nothing happens unless hurt returned true, the state is DEATH, m_21223_ is at most 0.1F,
        // and the marker is not yet 6.
        if (!hurtResult) return;

        YetiEntity yeti = (YetiEntity) (Object) this;
        SynchedEntityData entityData = yeti.m_20088_();
        AbstractBossEntity.State state = yeti.getState();
        if (state == null || !"DEATH".equals(state.name())) return;
        if (yeti.m_21223_() > 0.1F) return;
        if (entityData.m_135370_(DATA_IS_ENRAGED) == 6) return;

        // Writing 6 first makes later hurt returns stop at the check above. The three animation
        // timers are then zeroed before m_21557_, the bar is hidden, and m_146870_ is called.
        entityData.m_135381_(DATA_IS_ENRAGED, 6);
        entityData.m_135381_(AbstractBossEntity.DATA_DIE_ANIMTIME, 0);
        entityData.m_135381_(AbstractBossEntity.DATA_ATTACK_ANIMTIME, 0);
        entityData.m_135381_(AbstractBossEntity.DATA_HIT_ANIMTIME, 0);
        yeti.m_21557_(true);
        yeti.setBarVisible(false);
        yeti.m_146870_();
    }
}
