// Stand-in for the game's DimensionDataStorage: live saved-data instances by name, loaded from and saved to the
// world save's tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> save;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Map<String, CompoundTag> save, HolderLookup.Provider registries) {
        this.save = save;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag saved = save.get(name);
            data = saved != null
                    ? factory.deserializer().apply(saved.copy(), registries)
                    : factory.constructor().get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty instance's tag into the world save. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                save.put(name, data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }
}
