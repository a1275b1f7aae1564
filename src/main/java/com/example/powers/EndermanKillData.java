package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Cumulative Enderman kills per player, graded into the Blink levels.
 * Persists across logouts.
 */
public class EndermanKillData extends SavedData {
    private static final String NAME = "powers_enderman_kills";
    /** Cumulative Enderman kills to reach levels 1, 2, 3. */
    public static final int[] LEVEL_KILLS = {5, 15, 30};
    public static final int MAX_LEVEL = LEVEL_KILLS.length;
    /** Blink distance in blocks per level; 0 = locked. */
    public static final double[] DISTANCE = {0, 8.0, 12.0, 16.0};

    private final Map<UUID, Integer> kills = new HashMap<>();

    public static EndermanKillData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(EndermanKillData::new, EndermanKillData::load, null), NAME);
    }

    public int getKills(UUID player) {
        return kills.getOrDefault(player, 0);
    }

    public void addKill(UUID player) {
        kills.merge(player, 1, Integer::sum);
        this.setDirty();
    }

    /** Current level: 0 until the first threshold, capped at MAX_LEVEL. */
    public int levelOf(UUID player) {
        int total = getKills(player);
        int level = 0;
        while (level < MAX_LEVEL && total >= LEVEL_KILLS[level]) {
            level++;
        }
        return level;
    }

    public static double distanceOf(int level) {
        // Clamped, so negative or too-high levels still read a valid entry.
        return DISTANCE[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    private static EndermanKillData load(CompoundTag tag, HolderLookup.Provider registries) {
        EndermanKillData data = new EndermanKillData();
        CompoundTag kills = tag.getCompound("kills");
        for (String key : kills.getAllKeys()) {
            try {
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
