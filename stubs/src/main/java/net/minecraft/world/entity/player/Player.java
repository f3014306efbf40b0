// Stands in for Minecraft's Player: a living entity whose camera a cinematic can take.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public boolean cinematicCamera;

    public Player(Level level) {
        super(level, 20);
    }
}
