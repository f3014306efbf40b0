// Stands in for Minecraft's Block: a kind of block with its tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    public Block(Set<TagKey<Block>> tags) {
        this.tags = tags;
    }

    public BlockState m_49966_() {
        return defaultState;
    }
}
