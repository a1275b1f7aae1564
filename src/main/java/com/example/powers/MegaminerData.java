/*
 * Keeps a persisted per-player count of mined blocks and turns it into an upgrade level and a
 * mining radius. get() returns the one shared instance held in the overworld's saved-data storage.
 * addMined() raises a count and marks the data dirty so the game later calls save(), which writes
 * the counts under the "mined" key that load() reads back. levelOf() and radiusOf() only read the
 * counts.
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
 * Per-player, persisted count of mined blocks that unlocks the three
 * Megaminer upgrade levels. Thresholds: 500, 1000 and 1500 blocks.
 */
public class MegaminerData extends SavedData {

    private static final String NAME = "powers_megaminer_progress";

    /** Blocks to mine to reach levels 1, 2 and 3. */
    public static final int[] LEVEL_BLOCKS = {500, 1000, 1500};
    /**
     * Equals 3, which is also the highest valid index into RADIUS; RADIUS has one more entry than
     * LEVEL_BLOCKS because index 0 is the locked level.
     */
    public static final int MAX_LEVEL = LEVEL_BLOCKS.length;

    /** Mining radius per level. */
    public static final int[] RADIUS = {0, 2, 3, 4};

    public static MegaminerData get(MinecraftServer server) {
        // Stored on the overworld, so a player's count is the same whichever dimension they mine
        // in.
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(MegaminerData::new, MegaminerData::load, null), NAME);
    }

    private final Map<UUID, Integer> mined = new HashMap<>();

    public int getMined(UUID player) {
        // A player with no entry yet counts as zero blocks mined.
        return mined.getOrDefault(player, 0);
    }

    public void addMined(UUID player) {
        // merge() starts a new player at 1 and adds 1 otherwise.
        mined.merge(player, 1, Integer::sum);
        // Without this the new count is never written to disk.
        setDirty();
    }

    /** Power level for a block count: LEVEL_BLOCKS[0]->1, [1]->2, [2]->3. */
    public int levelOf(UUID player) {
        int total = getMined(player);
        // Worked example: 1200 blocks passes 500 and 1000 but not 1500, so the loop stops at level
        // 2.
        int level = 0;
        while (level < MAX_LEVEL && total >= LEVEL_BLOCKS[level]) level++;
        return level;
    }

    /** Mining radius for a level (2, 3 or 4); 0 if locked. */
    public static int radiusOf(int level) {
        // The clamp keeps any level inside the array: below 0 reads index 0 and above 3 reads
        // index 3.
        return RADIUS[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    private static MegaminerData load(CompoundTag tag, HolderLookup.Provider registries) {
        MegaminerData data = new MegaminerData();
        CompoundTag minedTag = tag.getCompound("mined");
        for (String key : minedTag.getAllKeys()) {
            try {
                // A key that is not a valid UUID makes fromString throw, and only that entry is
                // dropped.
                data.mined.put(UUID.fromString(key), minedTag.getInt(key));
            } catch (IllegalArgumentException ignored) {
                // Skip malformed entries.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag minedTag = new CompoundTag();
        for (var entry : mined.entrySet()) {
            minedTag.putInt(entry.getKey().toString(), entry.getValue());
        }
        // The key must match the one load() reads.
        tag.put("mined", minedTag);
        return tag;
    }
}
