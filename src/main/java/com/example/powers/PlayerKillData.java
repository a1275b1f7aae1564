/*
 * Keeps a persistent kill count for each player UUID and grades it into levels by the LEVEL_KILLS
 * thresholds. A single instance per server is stored in the overworld's data storage. addKill
 * increments the count and marks the data dirty. The level is never stored: levelOf derives it
 * from the count on every call. Save and load round-trip the counts as ints in a "kills" compound
 * keyed by the UUID string.
 */
package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Cumulative player kills per player, graded into levels. Persists across
 * logouts.
 */
public class PlayerKillData extends SavedData {
    private static final String NAME = "powers_player_kills";
    /** Cumulative player-kills to reach levels 1, 2, 3. */
    public static final int[] LEVEL_KILLS = {2, 5, 10};
    public static final int MAX_LEVEL = LEVEL_KILLS.length;

    private final Map<UUID, Integer> kills = new HashMap<>();

    public static PlayerKillData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PlayerKillData::new, PlayerKillData::load, null), NAME);
    }

    public int getKills(UUID player) {
        // A player with no recorded kills counts as 0.
        return kills.getOrDefault(player, 0);
    }

    public int addKill(UUID player) {
        int total = getKills(player) + 1;
        kills.put(player, total);
        this.setDirty();
        // Returns the new total, which is one more than before.
        return total;
    }

    /** Current level: 0 until the first threshold, capped at MAX_LEVEL. */
    public int levelOf(UUID player) {
        int total = getKills(player);
        int level = 0;
        // With 4 kills, 4 ≥ 2 passes and 4 ≥ 5 fails, so the level is 1. The bound stops at
        // MAX_LEVEL, so 10 or more kills gives 3 without indexing past the array.
        while (level < MAX_LEVEL && total >= LEVEL_KILLS[level]) {
            level++;
        }
        return level;
    }

    private static PlayerKillData load(CompoundTag tag, HolderLookup.Provider registries) {
        PlayerKillData data = new PlayerKillData();
        // A save with no "kills" entry loads as empty data.
        CompoundTag kills = tag.getCompound("kills");
        for (String key : kills.getAllKeys()) {
            try {
                // A key that is not a valid UUID throws and is skipped.
                data.kills.put(UUID.fromString(key), kills.getInt(key));
            } catch (IllegalArgumentException ignored) {
                // Malformed UUID key — skip rather than fail the whole load.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag kills = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : this.kills.entrySet()) {
            kills.putInt(entry.getKey().toString(), entry.getValue());
        }
        tag.put("kills", kills);
        return tag;
    }
}
