/*
 * Turns the Sandworm's fight start into a plain idle start when the sandworm option is on, and
 * lets it die without its death cinematic. Two redirects inside startFight swap the state that
 * replaceAll installs for IDLE_STATE and turn the pushes there into reads of the active state. A
 * third hook cancels the per-player callback there, and shouldCancelDeath is made to return false.
 * Each hook checks the config on every call, so the original calls go through when the option is
 * off.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import net.minecraft.world.entity.player.Player;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.state.ActiveState;
import net.unusual.block_factorys_bosses.state.StateController;
import net.unusual.block_factorys_bosses.state.StateRef;

import org.hp.bosses_rise_intro_skipper.Config;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SandwormEntity.class, remap = false)
public class SandwormEntityMixin {

    /**
     * The sandworm's own idle state, used in place of the intro state passed to replaceAll.
     */
    @Shadow(remap = false)
    @Final
    private static StateRef<SandwormEntity> IDLE_STATE;

    /**
     * The controller still replaces its whole stack, so replaceAll runs in both cases; only the
     * state passed to it changes.
     */
    @Redirect(method = "startFight", at = @At(value = "INVOKE", target = "Lnet/unusual/block_factorys_bosses/state/StateController;replaceAll(Lnet/unusual/block_factorys_bosses/state/StateRef;)Lnet/unusual/block_factorys_bosses/state/ActiveState;", remap = false), remap = false)
    private ActiveState<SandwormEntity> bossesRiseIntroSkipper$replaceIntroState(StateController<SandwormEntity> controller, StateRef<SandwormEntity> stateRef) {
        return controller.replaceAll(Config.shouldSkipSandwormCinematics() ? IDLE_STATE : stateRef);
    }

    @Redirect(method = "startFight", at = @At(value = "INVOKE", target = "Lnet/unusual/block_factorys_bosses/state/StateController;push(Lnet/unusual/block_factorys_bosses/state/StateRef;)Lnet/unusual/block_factorys_bosses/state/ActiveState;", remap = false), remap = false)
    private ActiveState<SandwormEntity> bossesRiseIntroSkipper$skipQueuedIntroStates(StateController<SandwormEntity> controller, StateRef<SandwormEntity> stateRef) {
        // Skipping returns the current active state without pushing, so startFight gets a value of
        // the expected type and the queued states never reach the stack.
        return Config.shouldSkipSandwormCinematics() ? controller.getActiveState() : controller.push(stateRef);
    }

    /**
     * Cancels the callback that startFight runs for each player, so nothing in its body is applied
     * to them.
     */
    @Inject(method = "lambda$startFight$10", at = @At("HEAD"), cancellable = true, remap = false)
    private static void bossesRiseIntroSkipper$skipIntroPlayerVariables(Player player, CallbackInfo ci) {
        if (Config.shouldSkipSandwormCinematics()) {
            ci.cancel();
        }
    }

    /**
     * False means death is not cancelled, so the worm dies at once instead of playing its death
     * scene.
     */
    @Inject(method = "shouldCancelDeath", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$skipDeathCinematic(CallbackInfoReturnable<Boolean> cir) {
        if (Config.shouldSkipSandwormCinematics()) {
            cir.setReturnValue(false);
        }
    }
}
