// Stands in for the boss mod's kraken cinematic: an entity that plays the cinematic while it ticks.
package net.unusual.block_factorys_bosses.entity.boss.kraken;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class KrakenCinematicEntity extends Entity {
    public int ticks;

    public KrakenCinematicEntity(Level level) {
        super(level);
    }

    public void m_8119_() {
        ticks++;
    }
}
