/*
 * Stores as overworld saved data the set of player UUIDs that owe a combat-log penalty. CombatLog
 * adds a player who logs out mid-combat. At the next login it calls remove and applies the penalty
 * only when remove returns true. load and save convert the set to and from an NBT string list.
 */
package com.example.powers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Players who disconnected mid-combat: penalized at next join (see
 * {@link CombatLog}).
 */
public class CombatLogData extends SavedData {
    private static final String NAME = "powers_combat_log";

    private final Set<UUID> penalized = new HashSet<>();

    public static CombatLogData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(CombatLogData::new, CombatLogData::load, null), NAME);
    }

    private static CombatLogData load(CompoundTag tag, HolderLookup.Provider lookup) {
        CombatLogData data = new CombatLogData();
        ListTag list = tag.getList("penalized", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            try {
                // Malformed entries are dropped so one bad string does not stop the rest loading.
                data.penalized.add(UUID.fromString(list.getString(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        ListTag list = new ListTag();
        for (UUID id : penalized) {
            list.add(StringTag.valueOf(id.toString()));
        }
        tag.put("penalized", list);
        return tag;
    }

    public void add(UUID player) {
        // The data is marked dirty only when the set actually changed, so a repeated add causes no
        // extra save.
        if (penalized.add(player)) setDirty();
    }

    /** Consumes the flag: true if the player owed a penalty. */
    public boolean remove(UUID player) {
        // Removing consumes the flag, so each recorded logout is penalized at most once.
        boolean was = penalized.remove(player);
        if (was) setDirty();
        return was;
    }
}
