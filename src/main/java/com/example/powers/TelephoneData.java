/*
 * Keeps each player's teleport total as saved data in the overworld's storage, turns it into a
 * step using the milestones, and maps the step to a cooldown. addTeleports marks the data dirty so
 * save writes the map under "teleports" with UUID string keys, which load reads back.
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
 * Per-player teleport counters. Three milestones (5, 15, 40) each raise the
 * player's step, which shortens the cooldown.
 */
public class TelephoneData extends SavedData {

    private static final String NAME = "powers_telephone_uses";

    /** Teleports needed to reach steps 1..3 (index 0 is step 1). */
    public static final int[] STEP_TELEPORTS = {5, 15, 40};

    /** Cooldown by step: 5 min, 4 min, 3 min, then 1 min. */
    private static final int[] COOLDOWN_TICKS = {6000, 4800, 3600, 1200};

    private final Map<UUID, Integer> teleports = new HashMap<>();

    public static TelephoneData get(MinecraftServer server) {
        // Returns the stored instance or creates one through the constructor or load, so every
        // dimension shares one copy.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(TelephoneData::new, TelephoneData::load, null),
                NAME);
    }

    public int getTeleports(UUID player) {
        return teleports.getOrDefault(player, 0);
    }

    public void addTeleports(UUID player, int amount) {
        // Adds to an existing total or starts a new one with amount.
        teleports.merge(player, amount, Integer::sum);
        setDirty();
    }

    /** 0 = base power, 3 = fully unlocked. */
    public int stepOf(UUID player) {
        int total = getTeleports(player);
        int step = 0;
        // Counts milestones met in order: 14 teleports meets 5 but not 15, giving step 1; 40 or
        // more gives step 3.
        while (step < STEP_TELEPORTS.length && total >= STEP_TELEPORTS[step]) {
            step++;
        }
        return step;
    }

    public static int cooldownTicksOf(int step) {
        // The step is clamped into the table: -1 gives 6000 ticks, and 3 or more gives 1200.
        return COOLDOWN_TICKS[Math.max(0, Math.min(step, COOLDOWN_TICKS.length - 1))];
    }

    private static TelephoneData load(CompoundTag tag, HolderLookup.Provider registries) {
        TelephoneData data = new TelephoneData();
        CompoundTag playersTag = tag.getCompound("teleports");
        for (String key : playersTag.getAllKeys()) {
            try {
                // Keys that are not UUIDs are skipped; the rest still load.
                data.teleports.put(UUID.fromString(key), playersTag.getInt(key));
            } catch (IllegalArgumentException ignored) {
                // Skip keys that aren't UUIDs; the rest stays usable.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag playersTag = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : teleports.entrySet()) {
            playersTag.putInt(entry.getKey().toString(), entry.getValue());
        }
        tag.put("teleports", playersTag);
        return tag;
    }
}
