// Stands in for Minecraft's SynchedEntityData: an entity's synched values, in the order defined.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;

public class SynchedEntityData {
    public final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

    public <T> void define(EntityDataAccessor<T> key, T value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return (T) values.get(key);
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        values.put(key, value);
    }
}
