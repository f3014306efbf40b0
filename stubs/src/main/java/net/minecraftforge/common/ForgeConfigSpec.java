// Stands in for Forge's ForgeConfigSpec: commented boolean values with defaults, read from a NightConfig config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    public final List<BooleanValue> values = new ArrayList<>();
    public CommentedConfig config;

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(spec, path, defaultValue, comment);
            spec.values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    public record BooleanValue(ForgeConfigSpec spec, String path, boolean defaultValue, String comment) {
        // A value that is not a boolean reads as the default.
        public Boolean get() {
            return spec.config.get(path) instanceof Boolean value ? value : defaultValue;
        }
    }
}
