// Stands in for the boss mod's boss spawner: spawns a boss next to itself.
package net.unusual.block_factorys_bosses.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;

public class BossSpawnerBlockEntity extends BlockEntity {
    public BossSpawnerBlockEntity(Level level, BlockPos pos) {
        super(level, pos);
    }

    public void spawn(AbstractBossEntity boss) {
        boss.m_146884_(new Vec3(pos.x() + 2.5, pos.y(), pos.z() + 0.5));
        level.m_7967_(boss);
        boss.onBossSpawnerSpawn(this);
    }
}
