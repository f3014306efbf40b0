// Stands in for Minecraft's BlockTags: the ice tag.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13047_ = new TagKey<>("ice");
}
