// Stands in for Minecraft's DamageSources: a player's attack and generic damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) {
        return new DamageSource(player);
    }

    public DamageSource m_269341_() {
        return new DamageSource(null);
    }
}
