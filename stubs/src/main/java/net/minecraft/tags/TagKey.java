// Stands in for Minecraft's TagKey: a named tag.
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
