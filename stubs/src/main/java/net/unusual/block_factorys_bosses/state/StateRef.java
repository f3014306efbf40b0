// Stands in for the boss mod's StateRef: a named state and its length in ticks.
package net.unusual.block_factorys_bosses.state;

public record StateRef<T>(String name, int length) {
}
