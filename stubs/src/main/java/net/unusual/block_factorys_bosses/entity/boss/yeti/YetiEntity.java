// Stands in for the boss mod's yeti: an intro in ice, an enrage at half health and a death animation.
package net.unusual.block_factorys_bosses.entity.boss.yeti;

import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;

public class YetiEntity extends AbstractStateBossEntity {
    public static final EntityDataAccessor<Integer> DATA_IS_ENRAGED = new EntityDataAccessor<>("is_enraged");

    public YetiEntity(Level level) {
        super(level);
        entityData.define(DATA_IS_ENRAGED, 0);
        state = new State("IDLE");
    }

    public void setState(String name) {
        super.setState(name);
    }

    public boolean isCinematic() {
        return List.of("INTRO", "ENRAGED", "DEATH").contains(state.name());
    }

    public void onBossSpawnerSpawn(BossSpawnerBlockEntity spawner) {
        fillAround(Blocks.ICE);
        setState("INTRO");
    }

    public void m_6075_() {
        super.m_6075_();
        if (state.name().equals("INTRO") && stateTicks >= 40) {
            fillAround(Blocks.f_50016_);
            entityData.m_135381_(DATA_IS_ENRAGED, 2);
            setBarVisible(true);
            setState("IDLE");
        }
        if (state.name().equals("ENRAGED") && stateTicks > 0 && stateTicks % 10 == 0) {
            int enraged = entityData.m_135370_(DATA_IS_ENRAGED);
            if (enraged < 5) entityData.m_135381_(DATA_IS_ENRAGED, enraged + 1);
            else setState("IDLE");
        }
    }

    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && entityData.m_135370_(DATA_DIE_ANIMTIME) > 0) {
            setState("DEATH");
        } else if (hurt && m_21223_() <= m_21233_() / 2 && entityData.m_135370_(DATA_IS_ENRAGED) == 2) {
            entityData.m_135381_(DATA_IS_ENRAGED, 3);
            setState("ENRAGED");
            for (LivingEntity entity : level.entitiesOf(LivingEntity.class, this)) lambda$hurt$23(entity);
        }
        return hurt;
    }

    private static void lambda$hurt$23(LivingEntity entity) {
        entity.m_7292_(new MobEffectInstance("slowness", 100));
    }

    private void fillAround(Block block) {
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                for (int z = -1; z <= 1; z++) {
                    level.m_7731_(m_20183_().m_7918_(x, y, z), block.m_49966_(), 3);
                }
            }
        }
    }
}
