// Stands in for the boss mod's AbstractBossEntity: a boss's state, phase, black screen, bar and the death rule of every boss.
package net.unusual.block_factorys_bosses.entity.boss;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;

public abstract class AbstractBossEntity extends Mob {
    public static final EntityDataAccessor<Integer> DATA_BOSS_PHASE = new EntityDataAccessor<>("boss_phase");
    public static final EntityDataAccessor<Integer> DATA_DIE_ANIMTIME = new EntityDataAccessor<>("die_animtime");
    public static final EntityDataAccessor<Integer> DATA_ATTACK_ANIMTIME = new EntityDataAccessor<>("attack_animtime");
    public static final EntityDataAccessor<Integer> DATA_HIT_ANIMTIME = new EntityDataAccessor<>("hit_animtime");
    public State state = new State("idle");
    public int stateTicks;
    public boolean blackScreen;
    public boolean barVisible;

    public record State(String name) {
    }

    protected AbstractBossEntity(Level level) {
        super(level, 100);
        entityData.define(DATA_BOSS_PHASE, 0);
        entityData.define(DATA_DIE_ANIMTIME, 0);
        entityData.define(DATA_ATTACK_ANIMTIME, 0);
        entityData.define(DATA_HIT_ANIMTIME, 0);
    }

    public State getState() {
        return state;
    }

    public void setState(String name) {
        state = new State(name);
        stateTicks = 0;
    }

    public void setBossPhase(int phase) {
        entityData.m_135381_(DATA_BOSS_PHASE, phase);
    }

    public void setCinematicBlackScreen(boolean blackScreen) {
        this.blackScreen = blackScreen;
    }

    public void setBarVisible(boolean barVisible) {
        this.barVisible = barVisible;
    }

    public boolean isCinematic() {
        return false;
    }

    public boolean shouldCancelDeath() {
        return true;
    }

    public void onBossSpawnerSpawn(BossSpawnerBlockEntity spawner) {
    }

    // A cinematic or dying boss takes no damage. A killing hit plays the death animation while
    // shouldCancelDeath() holds, and removes the boss at once otherwise.
    public boolean m_6469_(DamageSource source, float amount) {
        if (removed || isCinematic() || entityData.m_135370_(DATA_DIE_ANIMTIME) > 0) return false;
        m_21153_(m_21223_() - amount);
        if (m_21223_() > 0) return true;
        if (shouldCancelDeath()) {
            m_21153_(0.1F);
            entityData.m_135381_(DATA_DIE_ANIMTIME, 20);
        } else {
            m_146870_();
        }
        return true;
    }

    public void m_8119_() {
        super.m_8119_();
        stateTicks++;
        int dieAnimTime = entityData.m_135370_(DATA_DIE_ANIMTIME);
        if (dieAnimTime > 0) {
            entityData.m_135381_(DATA_DIE_ANIMTIME, dieAnimTime - 1);
            if (dieAnimTime == 1) m_146870_();
        }
    }
}
