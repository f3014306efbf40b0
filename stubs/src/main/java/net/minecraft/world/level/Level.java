// Stands in for Minecraft's Level: its blocks by position and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    public boolean m_5776_() {
        return !(this instanceof ServerLevel);
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /**
     * Flags are ignored and the result is always true, while Minecraft's setBlock uses the flags
     * for updates and returns false when nothing changed.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    // The level is small: every entity in it is near every other.
    public <T extends Entity> List<T> entitiesOf(Class<T> type, Entity except) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.removed && type.isInstance(entity)) found.add(type.cast(entity));
        }
        return found;
    }
}
