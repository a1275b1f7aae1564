package com.example.powers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Persists which combinations each player has formed (see {@link Combos}). */
public class CombinedData extends SavedData {

    private static final String NAME = "powers_combined";

    /** Per player, the ids of the combination results they formed. */
    private final Map<UUID, Set<ResourceLocation>> combined = new HashMap<>();

    public static CombinedData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(CombinedData::new, CombinedData::load, null), NAME);
    }

    public boolean has(UUID player, Power result) {
        Set<ResourceLocation> set = combined.get(player);
        return set != null && set.contains(result.getId());
    }

    public void add(UUID player, Power result) {
        if (combined.computeIfAbsent(player, k -> new HashSet<>()).add(result.getId())) setDirty();
    }

    /** @return true if the combination was recorded and is now removed. */
    public boolean remove(UUID player, Power result) {
        Set<ResourceLocation> set = combined.get(player);
        if (set != null && set.remove(result.getId())) {
            if (set.isEmpty()) combined.remove(player);
            setDirty();
            return true;
        }
        return false;
    }

    private static CombinedData load(CompoundTag tag, HolderLookup.Provider registries) {
        CombinedData data = new CombinedData();
        CompoundTag playersTag = tag.getCompound("players");
        for (String uuidStr : playersTag.getAllKeys()) {
            UUID id;
            try {
                id = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                continue;
            }
            ListTag list = playersTag.getList(uuidStr, Tag.TAG_STRING);
            Set<ResourceLocation> set = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                // Malformed ids read as null and are dropped.
                ResourceLocation loaded = ResourceLocation.tryParse(list.getString(i));
                if (loaded != null) set.add(loaded);
            }
            if (!set.isEmpty()) data.combined.put(id, set);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag playersTag = new CompoundTag();
        for (Map.Entry<UUID, Set<ResourceLocation>> entry : combined.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            ListTag list = new ListTag();
            for (ResourceLocation id : entry.getValue()) {
                list.add(StringTag.valueOf(id.toString()));
            }
            playersTag.put(entry.getKey().toString(), list);
        }
        tag.put("players", playersTag);
        return tag;
    }
}
