// Stands in for Minecraft's Blocks: air and ice.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block f_50016_ = new Block(Set.of());
    public static final Block ICE = new Block(Set.of(BlockTags.f_13047_));
}
