package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player 'kills by a mace or spear' counter for the Jump Power, with
 * its three upgrade levels. Killing a player counts
 * {@link #PLAYER_KILL_VALUE} kills, killing a mob counts one. Level
 * thresholds: 50 / 100 / 200 total kills -> level 1 / 2 / 3. Higher levels
 * launch you higher.
 */
public class JumpKillData extends SavedData {

    /**
     * Saved-data file name. Changing it makes previously saved kill totals unreadable.
     */
    private static final String NAME = "powers_jump_kills";

    /** Total kills needed to reach levels 1, 2 and 3. */
    public static final int[] LEVEL_KILLS = {50, 100, 200};
    /**
     * Levels run from 0 to MAX_LEVEL. LAUNCH_SPEED and HEIGHT therefore need MAX_LEVEL + 1
     * entries, with index 0 for locked.
     */
    public static final int MAX_LEVEL = LEVEL_KILLS.length;
    /**
     * One player kill is worth 25 mob kills, so two player kills reach level 1.
     */
    public static final int PLAYER_KILL_VALUE = 25;

    /** Upward launch speed per level (blocks/tick); 0 = locked. */
    public static final double[] LAUNCH_SPEED = {0.0, 1.185, 1.4905, 1.8196};
    /** Jump height in blocks per level, as shown to the player. */
    public static final int[] HEIGHT = {0, 8, 12, 17};

    /**
     * One instance per server, kept in the overworld's data storage and shared by all dimensions.
     */
    public static JumpKillData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(JumpKillData::new, JumpKillData::load, null), NAME);
    }

    private final Map<UUID, Integer> kills = new HashMap<>();

    public int getKills(UUID player) {
        return kills.getOrDefault(player, 0);
    }

    public void addKills(UUID player, int amount) {
        // Unknown players start at amount. Existing totals are added to, with no cap.
        kills.merge(player, amount, Integer::sum);
        setDirty();
    }

    /** Power level for a kill count: LEVEL_KILLS[0]->1, [1]->2, [2]->3. */
    public int levelOf(UUID player) {
        // For example, 150 kills passes 50 and 100 but not 200, giving level 2.
        int total = getKills(player);
        int level = 0;
        while (level < MAX_LEVEL && total >= LEVEL_KILLS[level]) level++;
        return level;
    }

    public static double launchSpeedOf(int level) {
        // Clamped, so negative or too-high levels still read a valid entry.
        return LAUNCH_SPEED[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    public static int heightOf(int level) {
        return HEIGHT[Math.max(0, Math.min(level, MAX_LEVEL))];
    }

    /**
     * A malformed UUID key skips only that entry. Totals load as stored.
     */
    private static JumpKillData load(CompoundTag tag, HolderLookup.Provider registries) {
        JumpKillData data = new JumpKillData();
        CompoundTag playersTag = tag.getCompound("kills");
        for (String key : playersTag.getAllKeys()) {
            try {
                data.kills.put(UUID.fromString(key), playersTag.getInt(key));
            } catch (IllegalArgumentException ignored) {
                // Skip malformed entries.
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag playersTag = new CompoundTag();
        for (var entry : kills.entrySet()) {
            playersTag.putInt(entry.getKey().toString(), entry.getValue());
        }
        tag.put("kills", playersTag);
        return tag;
    }
}
