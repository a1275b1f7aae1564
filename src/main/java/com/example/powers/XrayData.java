package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player iron ore / diamond ore / ancient debris mine counts for X-Ray vision.
 * Levels grant growing block ranges; counts only ever increase, so the level is monotonic.
 */
public class XrayData extends SavedData {

    private static final String NAME = "powers_xray_progress";

    /** Blocks of stage n needed to go from level n to level n+1. */
    public static final int[] REQUIRED = {20, 10, 5};

    /** Block range for each level (0..MAX_LEVEL). */
    public static final int[] RANGE = {0, 6, 9, 12};

    /**
     * MAX_LEVEL is 3, and RANGE has MAX_LEVEL + 1 entries.
     */
    public static final int MAX_LEVEL = REQUIRED.length;

    /** Per player: mined counts for iron ore (stage 0), diamond ore (1), ancient debris (2). */
    private final Map<UUID, int[]> mined = new HashMap<>();

    /**
     * Stored in the overworld's data storage, so one file holds every player's counts.
     */
    public static XrayData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(XrayData::new, XrayData::load, null), NAME);
    }

    public int[] counts(UUID player) {
        int[] counts = mined.get(player);
        // Returns a copy, or zeros for unknown players, so callers cannot change the stored
        // counts.
        return counts == null ? new int[MAX_LEVEL] : counts.clone();
    }

    public void addMined(UUID player, int stage) {
        // stage must be 0..MAX_LEVEL-1. Any other value throws ArrayIndexOutOfBoundsException.
        mined.computeIfAbsent(player, k -> new int[MAX_LEVEL])[stage]++;
        setDirty();
    }

    /** Current X-Ray level (0..MAX_LEVEL) for the given player. */
    public int levelOf(UUID player) {
        int[] counts = mined.get(player);
        int level = 0;
        // Stages unlock in order. Later counts matter only once earlier ones are met, e.g. {19,
        // 10, 5} is still level 0.
        while (counts != null && level < MAX_LEVEL && counts[level] >= REQUIRED[level]) {
            level++;
        }
        return level;
    }

    public static int rangeOf(int level) {
        // Out-of-range levels are clamped, so negative values give range 0 and large values give
        // 12.
        return RANGE[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    private static XrayData load(CompoundTag tag, HolderLookup.Provider registries) {
        XrayData data = new XrayData();
        CompoundTag playersTag = tag.getCompound("mined");
        for (String key : playersTag.getAllKeys()) {
            try {
                int[] saved = playersTag.getIntArray(key);
                int[] counts = new int[MAX_LEVEL];
                // Short or missing arrays are padded with zeros and longer ones are truncated to
                // MAX_LEVEL.
                System.arraycopy(saved, 0, counts, 0, Math.min(saved.length, MAX_LEVEL));
                // Keys that are not valid UUIDs throw IllegalArgumentException and are skipped.
                data.mined.put(UUID.fromString(key), counts);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag playersTag = new CompoundTag();
        for (Map.Entry<UUID, int[]> entry : mined.entrySet()) {
            playersTag.putIntArray(entry.getKey().toString(), entry.getValue());
        }
        tag.put("mined", playersTag);
        return tag;
    }
}
