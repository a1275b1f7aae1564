/*
 * Keeps a per-player count of zombie kills in world saved data and turns it into a level through
 * fixed thresholds. There is one instance per server, fetched with get. Callers add kills and read
 * levels through it. It is written as a "kills" compound keyed by UUID string and read back the
 * same way.
 */
package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class ZombieKillData extends SavedData {

    private static final String NAME = "powers_zombie_kills";

    /** Total kills required to reach each level (index 0 → level 1). */
    public static final int[] LEVEL_KILLS = {50, 150, 350};
    /**
     * This is 3, the highest level levelOf can return.
     */
    public static final int MAX_LEVEL = LEVEL_KILLS.length;

    private final Map<UUID, Integer> kills = new HashMap<>();

    public static ZombieKillData get(MinecraftServer server) {
        // The data is always stored in the overworld's data storage, so every dimension shares one
        // instance. It is created empty when no save exists.
        return server.overworld().getDataStorage()
            .computeIfAbsent(new Factory<>(ZombieKillData::new, ZombieKillData::load, null), NAME);
    }

    public int getKills(UUID player) { return kills.getOrDefault(player, 0); }

    /**
     * Merge sums the amount into any existing count, and setDirty makes sure the change is written
     * at the next save.
     */
    public void addKills(UUID player, int amount) { kills.merge(player, amount, Integer::sum); setDirty(); }

    /** Level reached by the player's kills, from 0 up to {@link #MAX_LEVEL}. */
    public int levelOf(UUID player) {
        int count = getKills(player);
        int level = 0;
        while (level < MAX_LEVEL && count >= LEVEL_KILLS[level]) level++;
        return level;
    }

    private static ZombieKillData load(CompoundTag tag, HolderLookup.Provider registries) {
        ZombieKillData data = new ZombieKillData();
        CompoundTag killsTag = tag.getCompound("kills");
        for (String key : killsTag.getAllKeys()) {
            // A key that is not a valid UUID is skipped instead of failing the whole load.
            try { data.kills.put(UUID.fromString(key), killsTag.getInt(key)); }
            catch (IllegalArgumentException ignored) { }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag killsTag = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : kills.entrySet()) killsTag.putInt(entry.getKey().toString(), entry.getValue());
        tag.put("kills", killsTag);
        return tag;
    }
}
