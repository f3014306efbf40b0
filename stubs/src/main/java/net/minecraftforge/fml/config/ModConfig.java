// Stands in for Forge's ModConfig: a mod's registered config and the file it lives in.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ModConfig.Type type, ForgeConfigSpec spec, String modId) {
    public enum Type { COMMON }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
