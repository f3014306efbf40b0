// Stands in for Minecraft's LivingEntity: health and effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public final List<MobEffectInstance> effects = new ArrayList<>();
    public final float maxHealth;
    public float health;

    public LivingEntity(Level level, float maxHealth) {
        super(level);
        this.maxHealth = health = maxHealth;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, maxHealth));
    }

    public float m_21233_() {
        return maxHealth;
    }

    /**
     * Appends even a repeated effect, where Minecraft merges it with an active one of the same
     * type.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        return effects.add(effect);
    }
}
