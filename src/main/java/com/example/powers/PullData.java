package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player fishing catches for the Pull power, graded into three levels
 * (see {@link PullFishing}). Persists across logouts.
 */
public class PullData extends SavedData {
    private static final String NAME = "powers_pull_progress";
    /** Cumulative catches to reach levels 1, 2, 3. */
    public static final int[] LEVEL_CATCHES = {10, 25, 50};
    public static final int MAX_LEVEL = LEVEL_CATCHES.length;
    /** Pull radius in chunks per level; 0 = locked. */
    public static final int[] CHUNK_RADIUS = {0, 1, 2, 3};

    private final Map<UUID, Integer> caught = new HashMap<>();

    public static PullData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PullData::new, PullData::load, null), NAME);
    }

    public int getCaught(UUID player) {
        return caught.getOrDefault(player, 0);
    }

    public void addCaught(UUID player, int amount) {
        caught.merge(player, amount, Integer::sum);
        this.setDirty();
    }

    /** Current level: 0 until the first threshold, capped at MAX_LEVEL. */
    public int levelOf(UUID player) {
        int total = getCaught(player);
        int level = 0;
        while (level < MAX_LEVEL && total >= LEVEL_CATCHES[level]) {
            level++;
        }
        return level;
    }

    public static int chunkRadiusOf(int level) {
        // Clamped, so negative or too-high levels still read a valid entry.
        return CHUNK_RADIUS[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    private static PullData load(CompoundTag tag, HolderLookup.Provider registries) {
        PullData data = new PullData();
        CompoundTag caught = tag.getCompound("caught");
        for (String key : caught.getAllKeys()) {
            try {
                data.caught.put(UUID.fromString(key), caught.getInt(key));
            } catch (IllegalArgumentException ignored) {
                // Malformed UUID key — skip rather than fail the whole load.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag caught = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : this.caught.entrySet()) {
            caught.putInt(entry.getKey().toString(), entry.getValue());
        }
        tag.put("caught", caught);
        return tag;
    }
}
