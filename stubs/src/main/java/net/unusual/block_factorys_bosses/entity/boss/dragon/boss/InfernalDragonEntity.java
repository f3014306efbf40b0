// Stands in for the boss mod's infernal dragon: an entrance above the spawner, a phase transition at half health and a death animation.
package net.unusual.block_factorys_bosses.entity.boss.dragon.boss;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;

public class InfernalDragonEntity extends AbstractStateBossEntity {
    private BlockPos spawnerPos;

    public InfernalDragonEntity(Level level) {
        super(level);
    }

    public void setState(String name) {
        super.setState(name);
    }

    public boolean isCinematic() {
        return state.name().equals("intro") || state.name().equals("phase_transition");
    }

    public boolean shouldCancelDeath() {
        return true;
    }

    public void onBossSpawnerSpawn(BossSpawnerBlockEntity spawner) {
        spawnerPos = spawner.m_58899_();
        setCinematicBlackScreen(true);
        m_146884_(spawnerPos.m_7918_(0, 30, 0).m_252807_());
        setState("intro");
        onCinematicStarted(60);
    }

    public void performPhaseTransition() {
        setBossPhase(3);
        setCinematicBlackScreen(true);
        setState("phase_transition");
        onCinematicStarted(40);
    }

    public void onCinematicStarted(int duration) {
        for (Player player : level.entitiesOf(Player.class, this)) {
            player.m_7292_(new MobEffectInstance("darkness", duration));
        }
    }

    public void m_8119_() {
        super.m_8119_();
        if (state.name().equals("intro") && stateTicks >= 60) {
            m_146884_(spawnerPos.m_7918_(2, 0, 0).m_252807_());
            finishCinematic(2);
        } else if (state.name().equals("phase_transition") && stateTicks >= 40) {
            finishCinematic(5);
        } else if (state.name().equals("idle") && getBossPhase() == 2 && m_21223_() <= m_21233_() / 2) {
            performPhaseTransition();
        }
    }

    private void finishCinematic(int phase) {
        setBossPhase(phase);
        setCinematicBlackScreen(false);
        setState("idle");
    }
}
