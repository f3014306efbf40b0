// Stands in for the boss mod's AbstractStateBossEntity: a boss with a phase and a boss bar.
package net.unusual.block_factorys_bosses.entity.boss;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.level.Level;

public abstract class AbstractStateBossEntity extends AbstractBossEntity {
    public final ServerBossEvent bossEvent = new ServerBossEvent();

    protected AbstractStateBossEntity(Level level) {
        super(level);
    }

    public int getBossPhase() {
        return entityData.m_135370_(DATA_BOSS_PHASE);
    }
}
