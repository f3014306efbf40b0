// Stands in for the boss mod's kraken: a cinematic entity plays before its first and its second phase.
package net.unusual.block_factorys_bosses.entity.boss.kraken;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.block.entity.BossSpawnerBlockEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.util.BossHandling;

public class KrakenEntity extends AbstractStateBossEntity {
    public static final EntityDataAccessor<Integer> DATA_TENTACLES = new EntityDataAccessor<>("tentacles");
    private boolean bossPhaseInitialized;
    private KrakenCinematicEntity cinematicEntity;
    private UUID cinematicEntityUUID;

    public KrakenEntity(Level level) {
        super(level);
        entityData.define(DATA_TENTACLES, 0);
    }

    public void setBossPhase(int phase) {
        super.setBossPhase(phase);
    }

    protected int getBossType() {
        return getBossPhase() < 2 ? 5 : 6;
    }

    public boolean isCinematic() {
        return getBossPhase() == -1 || getBossPhase() == 1;
    }

    public boolean shouldCancelDeath() {
        return false;
    }

    public void onBossSpawnerSpawn(BossSpawnerBlockEntity spawner) {
        setBossPhase(-1);
        addCinematicEntity();
    }

    public void m_8119_() {
        super.m_8119_();
        if (getBossPhase() == 0 && m_21223_() <= m_21233_() / 2) {
            setBossPhase(1);
            bossPhaseInitialized = false;
        }
        if (!bossPhaseInitialized) tryInitializeBossPhase();
    }

    // Phases -1 and 1 wait for their cinematic to run before the next phase starts.
    private void tryInitializeBossPhase() {
        int phase = getBossPhase();
        if (phase != -1 && phase != 1) {
            bossPhaseInitialized = true;
            return;
        }
        if (cinematicEntity == null) addCinematicEntity();
        if (cinematicEntity.ticks < 40) return;
        cinematicEntity.m_146870_();
        cinematicEntity = null;
        cinematicEntityUUID = null;
        setBossPhase(phase + 1);
        bossPhaseInitialized = true;
        if (phase == -1) initializeFirstPhase();
        else initializeSecondPhase();
        BossHandling.updateBossType(bossEvent, getBossType());
    }

    private void addCinematicEntity() {
        cinematicEntity = new KrakenCinematicEntity(level);
        cinematicEntityUUID = cinematicEntity.uuid;
        level.m_7967_(cinematicEntity);
    }

    private void initializeFirstPhase() {
        entityData.m_135381_(DATA_TENTACLES, 4);
    }

    private void initializeSecondPhase() {
        entityData.m_135381_(DATA_TENTACLES, 8);
    }
}
