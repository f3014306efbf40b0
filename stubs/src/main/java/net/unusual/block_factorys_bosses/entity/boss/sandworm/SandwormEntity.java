// Stands in for the boss mod's sandworm: a fight that starts with a stack of intro states and ends with a death animation.
package net.unusual.block_factorys_bosses.entity.boss.sandworm;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.state.StateController;
import net.unusual.block_factorys_bosses.state.StateRef;

public class SandwormEntity extends AbstractStateBossEntity {
    private static final StateRef<SandwormEntity> IDLE_STATE = new StateRef<>("idle", Integer.MAX_VALUE);
    private static final StateRef<SandwormEntity> INTRO_STATE = new StateRef<>("intro", 20);
    private static final StateRef<SandwormEntity> ROAR_STATE = new StateRef<>("roar", 20);
    private static final StateRef<SandwormEntity> EMERGE_STATE = new StateRef<>("emerge", 20);
    private final StateController<SandwormEntity> controller = new StateController<>(IDLE_STATE);

    public SandwormEntity(Level level) {
        super(level);
    }

    // Its state reads as its whole stack, the active state first.
    public State getState() {
        return new State(controller.toString());
    }

    public boolean isCinematic() {
        return controller.getActiveState().ref != IDLE_STATE;
    }

    public boolean shouldCancelDeath() {
        return true;
    }

    public void onBossSpawnerSpawn(BossSpawnerBlockEntity spawner) {
        startFight();
    }

    public void startFight() {
        controller.replaceAll(INTRO_STATE);
        controller.push(ROAR_STATE);
        controller.push(EMERGE_STATE);
        for (Player player : level.entitiesOf(Player.class, this)) lambda$startFight$10(player);
    }

    public void m_8119_() {
        super.m_8119_();
        controller.tick();
        if (isCinematic()) return;
        for (Player player : level.entitiesOf(Player.class, this)) player.cinematicCamera = false;
    }

    private static void lambda$startFight$10(Player player) {
        player.cinematicCamera = true;
    }
}
