// Stands in for Minecraft's BlockPos: a block's whole-number position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public Vec3 m_252807_() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }
}
