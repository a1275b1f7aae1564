/*
 * Stores which power ids each player has been granted, as world saved data in the overworld's data
 * storage. give and take edit the in-memory map and mark it dirty only when something changed.
 * save and load convert it to a compound tag keyed by UUID string, with a list of id strings for
 * each player. Empty per-player sets are never kept: take drops them, load skips them and save
 * omits them.
 */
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

/** Persists which powers each player has obtained (world-level data). */
public class PowerData extends SavedData {

    private static final String NAME = "powers_owned";

    private final Map<UUID, Set<ResourceLocation>> owned = new HashMap<>();

    public static PowerData get(MinecraftServer server) {
        // Returns the existing instance or creates one, going through load when saved data for
        // NAME exists; no data-fix type is passed.
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(PowerData::new, PowerData::load, null), NAME);
    }

    public boolean has(UUID player, Power power) {
        Set<ResourceLocation> set = owned.get(player);
        return set != null && set.contains(power.getId());
    }

    /** @return true if the power was newly granted. */
    public boolean give(UUID player, Power power) {
        // Set.add returns false for a duplicate, so granting an owned power neither marks the data
        // dirty nor reports success.
        boolean added = owned.computeIfAbsent(player, k -> new HashSet<>()).add(power.getId());
        if (added) setDirty();
        return added;
    }

    /** @return true if the power was owned and removed. */
    public boolean take(UUID player, Power power) {
        Set<ResourceLocation> set = owned.get(player);
        if (set != null && set.remove(power.getId())) {
            if (set.isEmpty()) owned.remove(player);
            setDirty();
            return true;
        }
        return false;
    }

    private static PowerData load(CompoundTag tag, HolderLookup.Provider registries) {
        PowerData data = new PowerData();
        CompoundTag playersTag = tag.getCompound("players");
        for (String uuidStr : playersTag.getAllKeys()) {
            UUID id;
            try {
                id = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                // A key that is not a valid UUID is skipped rather than failing the whole load.
                continue;
            }
            ListTag list = playersTag.getList(uuidStr, Tag.TAG_STRING);
            Set<ResourceLocation> set = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                ResourceLocation loaded = ResourceLocation.tryParse(list.getString(i));
                // An id whose path is exactly summon is rewritten to summon_zombie in the same
                // namespace, so powers:summon becomes powers:summon_zombie. Strings that tryParse
                // rejects come back null and are dropped.
                if (loaded != null && loaded.getPath().equals("summon")) {
                    loaded = ResourceLocation.fromNamespaceAndPath(loaded.getNamespace(), "summon_zombie");
                }
                if (loaded != null) set.add(loaded);
            }
            if (!set.isEmpty()) data.owned.put(id, set);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag playersTag = new CompoundTag();
        for (Map.Entry<UUID, Set<ResourceLocation>> entry : owned.entrySet()) {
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
