// Stands in for Minecraft's EntityDataAccessor: the key of one synched value, known by name.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(String name) {
}
