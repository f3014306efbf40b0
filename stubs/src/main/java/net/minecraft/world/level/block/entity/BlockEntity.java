// Stands in for Minecraft's BlockEntity: a block with state of its own, at a position in a level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    public final Level level;
    public final BlockPos pos;

    public BlockEntity(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public BlockPos m_58899_() {
        return pos;
    }
}
