/*
 * Persists a set of block positions for each dimension, where each position can be marked and
 * later consumed once. One instance per server lives in the overworld's data storage, whichever
 * dimension the block is in. Positions are packed with BlockPos.asLong into fastutil long sets
 * keyed by the dimension id string. Save writes each non-empty set as a long array directly under
 * the root tag, and load reads every root key back as a dimension.
 */
package com.example.powers;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-dimension set of marked block positions. Each mark can be consumed
 * once.
 */
public class PlacedBlockData extends SavedData {
    private static final String NAME = "powers_placed_blocks";

    /** Dimension id -> set of BlockPos.asLong(). */
    private final Map<String, LongOpenHashSet> placed = new HashMap<>();

    public static PlacedBlockData get(MinecraftServer server) {
        // Loads the saved instance or creates an empty one the first time.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PlacedBlockData::new, PlacedBlockData::load, null), NAME);
    }

    private static String key(ServerLevel level) {
        return level.dimension().location().toString();
    }

    public void mark(ServerLevel level, BlockPos pos) {
        // Add returns false for a position that is already marked, so a repeat mark does not dirty
        // the data.
        if (this.placed.computeIfAbsent(key(level), k -> new LongOpenHashSet()).add(pos.asLong())) {
            this.setDirty();
        }
    }

    /** True — once — if this position was marked and not consumed since. */
    public boolean consume(ServerLevel level, BlockPos pos) {
        LongOpenHashSet set = this.placed.get(key(level));
        // Remove succeeds only while the mark is present, so a second consume of the same position
        // returns false.
        if (set != null && set.remove(pos.asLong())) {
            this.setDirty();
            return true;
        }
        return false;
    }

    private static PlacedBlockData load(CompoundTag tag, HolderLookup.Provider registries) {
        PlacedBlockData data = new PlacedBlockData();
        for (String key : tag.getAllKeys()) {
            // Every root key is taken as a dimension id.
            data.placed.put(key, new LongOpenHashSet(tag.getLongArray(key)));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        for (Map.Entry<String, LongOpenHashSet> entry : this.placed.entrySet()) {
            // Sets left empty by consumption are skipped, so their dimension drops out after the
            // next reload.
            if (!entry.getValue().isEmpty()) {
                tag.putLongArray(entry.getKey(), entry.getValue().toLongArray());
            }
        }
        return tag;
    }
}
