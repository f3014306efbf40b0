// Stands in for the boss mod's underworld knight: an intro that takes the players' cameras, health gates, a fake death and resurrection, and a final death.
package net.unusual.block_factorys_bosses.entity.boss.knight;

import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.util.BossHandling;

public class UnderworldKnightEntity extends AbstractStateBossEntity {
    public static final EntityDataAccessor<Integer> DATA_UNDEAD_CINEMATIC = new EntityDataAccessor<>("undead_cinematic");
    public static final EntityDataAccessor<Boolean> DATA_CINEMATIC = new EntityDataAccessor<>("cinematic");
    public static final EntityDataAccessor<Boolean> DATA_TRANSFORMED = new EntityDataAccessor<>("transformed");
    public static final EntityDataAccessor<Integer> DATA_INTRO_ATTACK = new EntityDataAccessor<>("intro_attack");
    public static final EntityDataAccessor<Integer> DATA_IMMUNE_STACKS = new EntityDataAccessor<>("immune_stacks");
    private boolean hpGate75;
    private boolean hpGate50;
    private boolean hpGate25;
    private LivingEntity sourceEntity;

    public UnderworldKnightEntity(Level level) {
        super(level);
        entityData.define(DATA_UNDEAD_CINEMATIC, 0);
        entityData.define(DATA_CINEMATIC, false);
        entityData.define(DATA_TRANSFORMED, false);
        entityData.define(DATA_INTRO_ATTACK, 0);
        entityData.define(DATA_IMMUNE_STACKS, 0);
    }

    public void setState(String name) {
        super.setState(name);
    }

    public void setImmuneStacks(int stacks) {
        entityData.m_135381_(DATA_IMMUNE_STACKS, stacks);
    }

    public LivingEntity getSourceEntity() {
        return sourceEntity;
    }

    public boolean isCinematic() {
        return entityData.m_135370_(DATA_CINEMATIC) || List.of("intro", "fake_dead", "resurrect").contains(state.name());
    }

    public boolean shouldCancelDeath() {
        return state.name().equals("dead");
    }

    public void onBossSpawnerSpawn(BossSpawnerBlockEntity spawner) {
        entityData.m_135381_(DATA_CINEMATIC, true);
        entityData.m_135381_(DATA_INTRO_ATTACK, 1);
        setCinematicBlackScreen(true);
        setState("intro");
    }

    // An immune stack absorbs a hit. A killing hit fakes death in phase 0 and is the final one in
    // phase 2.
    public boolean m_6469_(DamageSource source, float amount) {
        if (isCinematic()) return false;
        if (source.entity() instanceof LivingEntity living) sourceEntity = living;
        int stacks = entityData.m_135370_(DATA_IMMUNE_STACKS);
        if (stacks > 0) {
            setImmuneStacks(stacks - 1);
            return false;
        }
        if (amount >= m_21223_() && getBossPhase() == 0) {
            m_21153_(1);
            setState("fake_dead");
            return true;
        }
        if (amount >= m_21223_() && getBossPhase() == 2) {
            setBossPhase(3);
            setState("dead");
        }
        boolean hurt = super.m_6469_(source, amount);
        float health = m_21223_() / m_21233_();
        if (getBossPhase() == 0 && !hpGate75 && health <= 0.75F) hpGate75 = gainImmuneStack();
        if (getBossPhase() == 0 && !hpGate50 && health <= 0.5F) hpGate50 = gainImmuneStack();
        if (getBossPhase() == 0 && !hpGate25 && health <= 0.25F) hpGate25 = gainImmuneStack();
        return hurt;
    }

    public void m_8119_() {
        super.m_8119_();
        if (state.name().equals("intro")) {
            List<Player> players = level.entitiesOf(Player.class, this);
            for (Player player : players) lambda$tick$5(player);
            if (stateTicks < 60) return;
            setBossPhase(0);
            entityData.m_135381_(DATA_INTRO_ATTACK, 0);
            entityData.m_135381_(DATA_CINEMATIC, false);
            setCinematicBlackScreen(false);
            setBarVisible(true);
            setState("idle");
            for (Player player : players) player.cinematicCamera = false;
        } else if (state.name().equals("fake_dead")) {
            int undeadCinematic = entityData.m_135370_(DATA_UNDEAD_CINEMATIC) + 1;
            entityData.m_135381_(DATA_UNDEAD_CINEMATIC, undeadCinematic);
            if (undeadCinematic >= 40) setState("resurrect");
        } else if (state.name().equals("resurrect") && stateTicks >= 20) {
            setBossPhase(2);
            entityData.m_135381_(DATA_UNDEAD_CINEMATIC, 0);
            entityData.m_135381_(DATA_TRANSFORMED, true);
            BossHandling.updateBossType(bossEvent, 7);
            hpGate75 = hpGate50 = hpGate25 = true;
            setImmuneStacks(1);
            m_21153_(m_21233_());
            setState("idle");
        }
    }

    private static void lambda$tick$5(Player player) {
        player.cinematicCamera = true;
    }

    private boolean gainImmuneStack() {
        setImmuneStacks(1);
        return true;
    }
}
