/*
 * Keeps each player's chosen blink distance as saved data in the overworld. maxFor derives the cap
 * from the Enderman-kill level and ownership of teleportation. effective clamps the stored choice
 * into 1..cap. handleRequest stores a clamped request and replies with a sync packet. load and
 * save map the choices to an NBT compound keyed by UUID string.
 */
package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Chosen blink teleport distance per player, server-side. Saved in the
 * overworld.
 */
public class BlinkSettings extends SavedData {
    private static final String NAME = "powers_blink_setting";

    private final Map<UUID, Integer> chosen = new HashMap<>();

    public static BlinkSettings get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(BlinkSettings::new, BlinkSettings::load, null), NAME);
    }

    /** The adjustable distance cap, or 0 when the distance can't be chosen. */
    public static int maxFor(ServerPlayer player) {
        int level = EndermanKillData.get(player.server).levelOf(player.getUUID());
        if (level == 0 || !Powers.owns(player, Powers.TELEPORTATION)) return 0;
        // The cap is the level distance truncated, plus one; for example, a distance of 7.5 gives
        // 8.
        return (int) EndermanKillData.distanceOf(level) + 1;
    }

    /** The distance a blink uses: the chosen value, clamped to the cap. */
    public int effective(UUID player, int max) {
        // With no stored choice the player gets the full cap. For example, a stored 20 with cap 9
        // gives 9, and a stored 0 gives 1.
        int set = chosen.getOrDefault(player, max);
        return Math.max(1, Math.min(set, max));
    }

    private void set(UUID player, int value) {
        chosen.put(player, value);
        setDirty();
    }

    /** A client asked to set its blink distance. */
    public static void handleRequest(ServerPlayer player, int value) {
        BlinkSettings data = get(player.server);
        int max = maxFor(player);
        // A rejected request changes nothing, but the sync below is still sent, so the client
        // learns the real value.
        if (max > 0 && value >= 1) {
            data.set(player.getUUID(), Math.max(1, Math.min(value, max)));
            player.displayClientMessage(
                    Component.translatable("message.powers.blink_distance_set",
                            data.effective(player.getUUID(), max)), true);
        }
        // With no cap, 0 is sent as the distance.
        int current = max > 0 ? data.effective(player.getUUID(), max) : 0;
        PacketDistributor.sendToPlayer(player, new BlinkSettingSyncPayload(current, max));
    }

    private static BlinkSettings load(CompoundTag tag, HolderLookup.Provider lookup) {
        BlinkSettings data = new BlinkSettings();
        CompoundTag players = tag.getCompound("chosen");
        for (String id : players.getAllKeys()) {
            try {
                // Keys that are not valid UUIDs are skipped instead of failing the whole load.
                data.chosen.put(UUID.fromString(id), players.getInt(id));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        CompoundTag players = new CompoundTag();
        for (var entry : chosen.entrySet()) {
            players.putInt(entry.getKey().toString(), entry.getValue());
        }
        tag.put("chosen", players);
        return tag;
    }
}
