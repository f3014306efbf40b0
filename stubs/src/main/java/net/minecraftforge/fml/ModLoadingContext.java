// Stands in for Forge's ModLoadingContext: the mod being constructed and the configs registered.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    public final List<ModConfig> configs = new ArrayList<>();
    public String modId;

    public static ModLoadingContext get() {
        return CONTEXT;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
