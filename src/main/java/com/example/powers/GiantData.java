package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player cumulative damage taken, in hearts, graded into three Giant
 * levels (see {@link GiantEffects}). Persists across logouts.
 */
public class GiantData extends SavedData {
    private static final String NAME = "powers_giant_progress";
    /** Cumulative hearts of damage taken to reach levels 1, 2, 3. */
    public static final int[] LEVEL_HEARTS = {20, 60, 120};
    public static final int MAX_LEVEL = LEVEL_HEARTS.length;
    /** Max hearts while Giant, per level (index 0 unused). */
    public static final int[] MAX_HEARTS = {10, 15, 18, 20};
    /** Extra share of flat attack damage while Giant, per level (index 0 unused). */
    public static final double[] DAMAGE_PERCENT = {0, 0.2, 0.35, 0.5};

    private final Map<UUID, Double> hearts = new HashMap<>();

    public static GiantData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(GiantData::new, GiantData::load, null), NAME);
    }

    public int getHearts(UUID player) {
        return (int) Math.floor(hearts.getOrDefault(player, 0.0));
    }

    /** Takes health points; two make a heart. Fractions are kept, so no damage is lost to rounding. */
    public void addDamage(UUID player, float amount) {
        hearts.merge(player, amount / 2.0, Double::sum);
        this.setDirty();
    }

    /** Current level: 0 until the first threshold, capped at MAX_LEVEL. */
    public int levelOf(UUID player) {
        int total = getHearts(player);
        int level = 0;
        while (level < MAX_LEVEL && total >= LEVEL_HEARTS[level]) {
            level++;
        }
        return level;
    }

    public static int maxHeartsOf(int level) {
        // Clamped, so negative or too-high levels still read a valid entry.
        return MAX_HEARTS[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    public static double damagePercentOf(int level) {
        return DAMAGE_PERCENT[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    private static GiantData load(CompoundTag tag, HolderLookup.Provider registries) {
        GiantData data = new GiantData();
        CompoundTag hearts = tag.getCompound("hearts");
        for (String key : hearts.getAllKeys()) {
            try {
                data.hearts.put(UUID.fromString(key), hearts.getDouble(key));
            } catch (IllegalArgumentException ignored) {
                // Malformed UUID key — skip rather than fail the whole load.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag hearts = new CompoundTag();
        for (Map.Entry<UUID, Double> entry : this.hearts.entrySet()) {
            hearts.putDouble(entry.getKey().toString(), entry.getValue());
        }
        tag.put("hearts", hearts);
        return tag;
    }
}
