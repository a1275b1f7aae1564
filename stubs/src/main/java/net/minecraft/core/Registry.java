// Stand-in for the game's Registry: values by id, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id just replaces the value here; the game's registry refuses duplicate ids.
        byId.put(id, value);
        keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public Holder<T> getHolderOrThrow(ResourceKey<T> key) {
        T value = byId.get(key.location());
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key);
        return Holder.direct(value);
    }
}
