package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-player skeleton kills, persisted as saved data in the overworld. */
public class SkeletonKillData extends SavedData {

    /**
     * Stored in the overworld's data storage, so counts are shared across all dimensions.
     */
    private static final String NAME = "powers_skeleton_kills";

    /** Cumulative kill count per level; the list length determines the max level. */
    public static final int[] LEVEL_KILLS = {50, 150, 350};
    /** Highest reachable level. */
    public static final int MAX_LEVEL = LEVEL_KILLS.length;

    private final Map<UUID, Integer> kills = new HashMap<>();

    public static SkeletonKillData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(new Factory<>(SkeletonKillData::new, SkeletonKillData::load, null), NAME);
    }

    public int getKills(UUID player) {
        return kills.getOrDefault(player, 0);
    }

    /** Adds kills for a player, and marks the save as changed. */
    public void addKills(UUID player, int amount) {
        // Starts missing players at 0 and adds the amount. setDirty is needed, or the change is
        // not written on the next save.
        kills.merge(player, amount, Integer::sum);
        setDirty();
    }

    /** The skeleton level (0–{@link #MAX_LEVEL}) that a player has reached. */
    public int levelOf(UUID player) {
        int amount = getKills(player);
        int level = 0;
        // Example: 149 kills give level 1, 150 give level 2, and 350 or more give MAX_LEVEL (3).
        while (level < MAX_LEVEL && amount >= LEVEL_KILLS[level]) {
            level++;
        }
        return level;
    }

    private static SkeletonKillData load(CompoundTag tag, HolderLookup.Provider registries) {
        SkeletonKillData data = new SkeletonKillData();
        CompoundTag stored = tag.getCompound("kills");
        for (String key : stored.getAllKeys()) {
            try {
                // A bad UUID key is skipped, and a value that is not an int is read as 0 by
                // getInt.
                data.kills.put(UUID.fromString(key), stored.getInt(key));
            } catch (IllegalArgumentException ignored) {
                // Unreadable entry, drop it instead of failing the whole load.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Written as one compound keyed by the UUID string, the same format load parses.
        CompoundTag stored = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : kills.entrySet()) {
            stored.putInt(entry.getKey().toString(), entry.getValue());
        }
        tag.put("kills", stored);
        return tag;
    }
}
