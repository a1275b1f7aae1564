package com.example.powers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player progress for {@link IntimidationPower}: how many times each tracked
 * mob type has been killed. A mob type counts as "intimidated" once its kill
 * count reaches {@link #KILLS_NEEDED}. Enough intimidated types raises an
 * intimidation level.
 */
public class IntimidationData extends SavedData {

    /**
     * Saved-data file name. Changing it makes previously saved progress unreadable.
     */
    private static final String NAME = "powers_intimidation_progress";

    /** Kills of one mob type needed before it counts as intimidated. */
    public static final int KILLS_NEEDED = 50;

    /** Highest intimidation level. */
    public static final int MAX_LEVEL = 3;

    /** The mob types that can be intimidated, in a fixed order. */
    public static final List<EntityType<?>> TRACKED = List.of(
            EntityType.BEE,
            EntityType.BLAZE,
            EntityType.BOGGED,
            EntityType.BREEZE,
            EntityType.CAVE_SPIDER,
            EntityType.CREEPER,
            EntityType.DOLPHIN,
            EntityType.DROWNED,
            EntityType.ELDER_GUARDIAN,
            EntityType.ENDERMAN,
            EntityType.ENDERMITE,
            EntityType.EVOKER,
            EntityType.GHAST,
            EntityType.GOAT,
            EntityType.GUARDIAN,
            EntityType.HOGLIN,
            EntityType.HUSK,
            EntityType.IRON_GOLEM,
            EntityType.LLAMA,
            EntityType.MAGMA_CUBE,
            EntityType.PANDA,
            EntityType.PHANTOM,
            EntityType.PIGLIN,
            EntityType.PIGLIN_BRUTE,
            EntityType.PILLAGER,
            EntityType.POLAR_BEAR,
            EntityType.RAVAGER,
            EntityType.SHULKER,
            EntityType.SILVERFISH,
            EntityType.SKELETON,
            EntityType.SLIME,
            EntityType.SPIDER,
            EntityType.STRAY,
            EntityType.TRADER_LLAMA,
            EntityType.VEX,
            EntityType.VINDICATOR,
            EntityType.WITCH,
            EntityType.WITHER_SKELETON,
            EntityType.WOLF,
            EntityType.ZOGLIN,
            EntityType.ZOMBIE,
            EntityType.ZOMBIE_VILLAGER,
            EntityType.ZOMBIFIED_PIGLIN);

    /** How many mob types there are in total. */
    public static final int TOTAL = TRACKED.size();

    /**
     * The hardest mobs: they do not count toward the level until level 2 has
     * been reached with the other mobs alone.
     */
    private static final Set<EntityType<?>> GATED = Set.of(
            EntityType.IRON_GOLEM,
            EntityType.BLAZE,
            EntityType.ENDERMAN,
            EntityType.HOGLIN,
            EntityType.GHAST,
            EntityType.PILLAGER,
            EntityType.VINDICATOR,
            EntityType.EVOKER,
            EntityType.RAVAGER,
            EntityType.WITCH);

    /**
     * One instance per server, kept in the overworld's data storage, so every dimension shares the
     * same progress.
     */
    public static IntimidationData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(IntimidationData::new, IntimidationData::load, null), NAME);
    }

    // player uuid -> (tracked mob type -> kill count, capped at KILLS_NEEDED)
    private final Map<UUID, Map<ResourceLocation, Integer>> kills = new HashMap<>();

    /**
     * Counts are keyed by registry id rather than EntityType so they can be written to and read
     * back from NBT.
     */
    private static ResourceLocation keyOf(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    /** True if this mob type is one that can be intimidated. */
    public static boolean isTracked(EntityType<?> type) {
        return TRACKED.contains(type);
    }

    /** True if this mob type is one of the gated hard mobs. */
    public static boolean isGated(EntityType<?> type) {
        return GATED.contains(type);
    }

    /** Intimidated-type count needed to reach {@code level} (level * TOTAL / MAX_LEVEL). */
    public static int threshold(int level) {
        // Integer division truncates. With 43 types, levels 1, 2 and 3 need 14, 28 and 43
        // intimidated types.
        return level * TOTAL / MAX_LEVEL;
    }

    /**
     * Returns 0 for unknown players and for types never killed. It never returns null.
     */
    public int getKills(UUID player, EntityType<?> type) {
        Map<ResourceLocation, Integer> map = kills.get(player);
        return map == null ? 0 : map.getOrDefault(keyOf(type), 0);
    }

    /** Increments the count for a type (capped at {@link #KILLS_NEEDED}) and returns it. */
    public int addKill(UUID player, EntityType<?> type) {
        Map<ResourceLocation, Integer> map = kills.computeIfAbsent(player, k -> new HashMap<>());
        // Capped, so further kills return 50 again. The entry is still rewritten and marked dirty.
        // Any type is accepted, not only tracked ones.
        int now = Math.min(KILLS_NEEDED, map.getOrDefault(keyOf(type), 0) + 1);
        map.put(keyOf(type), now);
        setDirty();
        return now;
    }

    /**
     * Uses >= so a loaded count above the cap still counts as done.
     */
    private boolean done(UUID player, EntityType<?> type) {
        return getKills(player, type) >= KILLS_NEEDED;
    }

    /**
     * Level reachable for a given number of intimidated mob types, ignoring the
     * gating. Each level needs (level * TOTAL / MAX_LEVEL) types, so all mobs are
     * required at the top level.
     */
    private static int levelFor(int count) {
        // Climbs while the next threshold is met. For example, a count of 30 gives level 2 (28 <=
        // 30 < 43).
        int level = 0;
        while (level < MAX_LEVEL && count >= threshold(level + 1)) level++;
        return level;
    }

    /**
     * Intimidation level for a player. Each level needs (level * TOTAL / MAX_LEVEL)
     * mob types — all of them at the top level. Levels 1 and 2 are computed from
     * the non-gated mobs only; once level 2 is reached the gated mobs also count.
     */
    public int levelOf(UUID player) {
        // The 33 non-gated types alone can reach at most level 2 (33 < 43). Level 3 is only
        // possible in the branch below, with every gated type done too.
        int cheap = 0;
        int gated = 0;
        for (EntityType<?> type : TRACKED) {
            if (!done(player, type)) continue;
            if (isGated(type)) gated++; else cheap++;
        }
        // Gated kills are ignored here. 10 gated plus 5 non-gated gives level 0, not 1.
        int level = levelFor(cheap);
        if (level >= 2) {
            // Level 3 needs every mob, gated ones included.
            level = Math.max(level, levelFor(cheap + gated));
        }
        return level;
    }

    /** True if this type has been intimidated (counts toward the level). */
    public boolean isIntimidated(UUID player, EntityType<?> type) {
        // Untracked types are never intimidated, even if addKill stored kills for them.
        if (!isTracked(type) || !done(player, type)) return false;
        // A finished gated type stays uncounted until the non-gated types alone give level 2,
        // matching levelOf.
        return !isGated(type) || levelOf(player) >= 2;
    }

    /** Number of mob types intimidated so far. */
    public int intimidatedCount(UUID player) {
        int count = 0;
        // Can be lower than the number of types with 50 kills, because finished gated types are
        // left out below level 2.
        for (EntityType<?> type : TRACKED) if (isIntimidated(player, type)) count++;
        return count;
    }

    /**
     * Reads the layout save writes: "kills" -> player UUID string -> entity id string -> count.
     */
    private static IntimidationData load(CompoundTag tag, HolderLookup.Provider registries) {
        IntimidationData data = new IntimidationData();
        // A missing "kills" entry yields an empty tag, so a fresh world loads with no progress.
        CompoundTag playersTag = tag.getCompound("kills");
        for (String playerKey : playersTag.getAllKeys()) {
            try {
                // A bad UUID throws IllegalArgumentException and drops that player's whole entry.
                UUID id = UUID.fromString(playerKey);
                CompoundTag typesTag = playersTag.getCompound(playerKey);
                Map<ResourceLocation, Integer> map = new HashMap<>();
                for (String typeKey : typesTag.getAllKeys()) {
                    // Unparseable type keys are dropped one at a time. Counts are kept as stored,
                    // without applying the cap.
                    ResourceLocation rl = ResourceLocation.tryParse(typeKey);
                    if (rl != null) map.put(rl, typesTag.getInt(typeKey));
                }
                data.kills.put(id, map);
            } catch (IllegalArgumentException ignored) {
                // Skip malformed player UUID in the save file.
            }
        }
        return data;
    }

    /**
     * Counts are written as-is under UUID and resource-location strings, in the shape load
     * expects.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag playersTag = new CompoundTag();
        for (var entry : kills.entrySet()) {
            CompoundTag typesTag = new CompoundTag();
            for (var kind : entry.getValue().entrySet()) {
                typesTag.putInt(kind.getKey().toString(), kind.getValue());
            }
            playersTag.put(entry.getKey().toString(), typesTag);
        }
        tag.put("kills", playersTag);
        return tag;
    }
}
