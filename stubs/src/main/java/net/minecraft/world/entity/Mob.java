// Stands in for Minecraft's Mob: a living entity whose AI can be turned off.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public boolean noAi;

    public Mob(Level level, float maxHealth) {
        super(level, maxHealth);
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }
}
