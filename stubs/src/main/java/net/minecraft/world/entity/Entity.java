// Stands in for Minecraft's Entity: a position in a level, synched data, ticking and removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public final Level level;
    public final SynchedEntityData entityData = new SynchedEntityData();
    public final UUID uuid = UUID.randomUUID();
    public Vec3 position = new Vec3(0, 0, 0);
    public boolean removed;

    public Entity(Level level) {
        this.level = level;
    }

    public SynchedEntityData m_20088_() {
        return entityData;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }

    public void m_146884_(Vec3 position) {
        this.position = position;
    }

    public void m_146870_() {
        removed = true;
    }

    public DamageSources m_269291_() {
        return new DamageSources();
    }

    public void m_8119_() {
        m_6075_();
    }

    /**
     * Ticks do nothing here, while Minecraft's baseTick updates fire, portal and similar state on
     * each tick.
     */
    public void m_6075_() {
    }
}
