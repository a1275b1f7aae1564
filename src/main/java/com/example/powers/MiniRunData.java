package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player cumulative movement, in blocks, graded into three Mini levels.
 * Persists across logouts.
 */
public class MiniRunData extends SavedData {
    private static final String NAME = "powers_mini_progress";
    /** Cumulative blocks to reach levels 1, 2, 3. */
    public static final int[] LEVEL_BLOCKS = {1000, 5000, 10000};
    public static final int MAX_LEVEL = LEVEL_BLOCKS.length;

    private final Map<UUID, Double> blocks = new HashMap<>();

    public static MiniRunData get(MinecraftServer server) {
        // Stored in the overworld's data storage, so there is one shared record for all
        // dimensions.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MiniRunData::new, MiniRunData::load, null), NAME);
    }

    public int getBlocks(UUID player) {
        // Flooring means 999.7 blocks still counts as 999, which is level 0.
        return (int) Math.floor(blocks.getOrDefault(player, 0.0));
    }

    /** Accumulates fractional blocks across samples; the floor is only the
     *  displayed/graded count, so no movement is ever lost to rounding. */
    public void addBlocks(UUID player, double amount) {
        blocks.merge(player, amount, Double::sum);
        this.setDirty();
    }

    /** Current level: 0 until the first threshold, capped at MAX_LEVEL. */
    public int levelOf(UUID player) {
        int total = getBlocks(player);
        int level = 0;
        // For example, 5200 blocks gives level 2, and anything from 10000 up gives 3.
        while (level < MAX_LEVEL && total >= LEVEL_BLOCKS[level]) {
            level++;
        }
        return level;
    }

    private static MiniRunData load(CompoundTag tag, HolderLookup.Provider registries) {
        MiniRunData data = new MiniRunData();
        // If the "blocks" tag is missing, this reads as an empty compound, so the load yields no
        // progress rather than failing.
        CompoundTag blocks = tag.getCompound("blocks");
        for (String key : blocks.getAllKeys()) {
            try {
                data.blocks.put(UUID.fromString(key), blocks.getDouble(key));
            } catch (IllegalArgumentException ignored) {
                // Malformed UUID key — skip rather than fail the whole load.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag blocks = new CompoundTag();
        for (Map.Entry<UUID, Double> entry : this.blocks.entrySet()) {
            blocks.putDouble(entry.getKey().toString(), entry.getValue());
        }
        tag.put("blocks", blocks);
        return tag;
    }
}
