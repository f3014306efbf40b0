/*
 * Declares the skip options and caches their values in static fields. Each boss check requires
 * both the master switch and that boss's own switch. Forge builds SPEC from the shared builder,
 * then calls onLoad on the mod event bus when the file is loaded or reloaded. onLoad copies each
 * value into the public booleans, which the mixins read on every hook call. Until that event
 * arrives, every cached field keeps its Java default of false, so no cinematic is skipped.
 */
package org.hp.bosses_rise_intro_skipper;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = BossesRiseIntroSkipper.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * One builder collects every define below, and the file keys follow the order of these static
     * initializers.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue SKIP_BOSS_INTRO_ANIMATIONS = BUILDER
            .comment("跳过 Bosses Rise Boss 过场动画的总开关。")
            .define("skipBossIntroAnimations", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_YETI_INTRO = BUILDER
            .comment("跳过斯科尔，霜冻雪怪的入场、激怒转阶段和死亡动画。")
            .define("skipYetiIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_DRAGON_INTRO = BUILDER
            .comment("跳过阿什洛德，炼狱飞龙的入场、转阶段和死亡动画。")
            .define("skipDragonIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_KNIGHT_INTRO = BUILDER
            .comment("跳过赫尔瓦，冥界骑士的入场、假死、复活和最终死亡过场。")
            .define("skipKnightIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_SANDWORM_INTRO = BUILDER
            .comment("跳过斯洛克，巨型沙虫的入场和死亡过场。")
            .define("skipSandwormIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_KRAKEN_INTRO = BUILDER
            .comment("跳过 Nerakyss, The Kraken 的入场和二阶段过场。")
            .define("skipKrakenIntro", true);

    /**
     * Must stay after all define calls, because build only includes the values already added to
     * BUILDER.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Plain copies of the config values, so hot paths avoid a spec lookup; they are written only
     * by onLoad.
     */
    public static boolean skipBossIntroAnimations;
    public static boolean skipYetiIntro;
    public static boolean skipDragonIntro;
    public static boolean skipKnightIntro;
    public static boolean skipSandwormIntro;
    public static boolean skipKrakenIntro;

    /**
     * With the master off the result is false whatever skipYetiIntro holds; for example, true and
     * false gives false.
     */
    public static boolean shouldSkipYetiIntro() {
        return skipBossIntroAnimations && skipYetiIntro;
    }

    /**
     * The Cinematics variants give the same answer as their Intro counterparts, so the Intro
     * options also govern phase and death scenes.
     */
    public static boolean shouldSkipYetiCinematics() {
        return shouldSkipYetiIntro();
    }

    public static boolean shouldSkipDragonIntro() {
        return skipBossIntroAnimations && skipDragonIntro;
    }

    public static boolean shouldSkipDragonCinematics() {
        return shouldSkipDragonIntro();
    }

    public static boolean shouldSkipKnightIntro() {
        return skipBossIntroAnimations && skipKnightIntro;
    }

    public static boolean shouldSkipKnightCinematics() {
        return shouldSkipKnightIntro();
    }

    public static boolean shouldSkipSandwormIntro() {
        return skipBossIntroAnimations && skipSandwormIntro;
    }

    public static boolean shouldSkipSandwormCinematics() {
        return shouldSkipSandwormIntro();
    }

    /**
     * The kraken has no Cinematics alias; its mixin calls this method directly.
     */
    public static boolean shouldSkipKrakenIntro() {
        return skipBossIntroAnimations && skipKrakenIntro;
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // ModConfigEvent is posted for any config; this identity check ignores events for specs
        // that are not this mod's.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        skipBossIntroAnimations = SKIP_BOSS_INTRO_ANIMATIONS.get();
        skipYetiIntro = SKIP_YETI_INTRO.get();
        skipDragonIntro = SKIP_DRAGON_INTRO.get();
        skipKnightIntro = SKIP_KNIGHT_INTRO.get();
        skipSandwormIntro = SKIP_SANDWORM_INTRO.get();
        skipKrakenIntro = SKIP_KRAKEN_INTRO.get();
    }
}
