// Stands in for Minecraft's MobEffectInstance: an effect by name and its length in ticks.
package net.minecraft.world.effect;

public record MobEffectInstance(String effect, int duration) {
}
