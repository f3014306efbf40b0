/*
 * Registers the mod under MODID and attaches Config.SPEC as a common config, so Forge loads the
 * skip options before any mixin reads them.
 */
package org.hp.bosses_rise_intro_skipper;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(BossesRiseIntroSkipper.MODID)
public class BossesRiseIntroSkipper {
    public static final String MODID = "bosses_rise_intro_skipper";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BossesRiseIntroSkipper() {
        // Registration happens in the mod constructor, so Forge knows the spec before it fires the
        // ModConfigEvent that fills the cached Config fields.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
