package com.example.powers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side, per-player on/off flags for the Miner's Aim and Pathway toggles. Only
 * "off" is stored, so a player who has never touched their settings has no entry here.
 *
 * <p>Ownership is not stored here: whether each toggle is available is derived live
 * from the player's current powers (see {@link #aimAvailable}/{@link #pathAvailable}).
 */
public class MinerSettings extends SavedData {
    /**
     * The file name in overworld data storage. Renaming it loses every saved flag.
     */
    private static final String NAME = "powers_miner_settings";

    /**
     * Storing only opt-outs makes "on" the default for every player, including new ones.
     */
    private final Set<UUID> aimOff = new HashSet<>();
    private final Set<UUID> pathOff = new HashSet<>();

    public static MinerSettings get(MinecraftServer server) {
        // Always kept in the overworld's storage, so the flags are shared by all dimensions.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MinerSettings::new, MinerSettings::load, null), NAME);
    }

    /*
     * Aim needs Megaminer at max level; Pathway needs Minemaster. The two are gated
     * independently.
     */
    public static boolean aimAvailable(ServerPlayer player) {
        return Powers.owns(player, Powers.MEGAMINER)
                && MegaminerData.get(player.server).levelOf(player.getUUID()) >= MegaminerData.MAX_LEVEL;
    }

    public static boolean pathAvailable(ServerPlayer player) {
        return Powers.owns(player, Powers.MINEMASTER);
    }

    public boolean aimEnabled(UUID player) {
        return !aimOff.contains(player);
    }

    public boolean pathEnabled(UUID player) {
        return !pathOff.contains(player);
    }

    private static void flip(Set<UUID> set, UUID id) {
        // remove returns false when the id is absent, and it is then added. One call toggles it
        // either way.
        if (!set.remove(id)) {
            set.add(id);
        }
    }

    /**
     * Server-side handler for toggle requests (1 = aim, 2 = pathway). Toggles only what
     * is available and always syncs the current state back to the player.
     */
    public static void handleRequest(ServerPlayer player, int action) {
        MinerSettings settings = get(player.server);
        UUID id = player.getUUID();
        boolean aim = aimAvailable(player);
        boolean pathway = pathAvailable(player);
        // An unavailable toggle leaves its stored flag unchanged. Flags also survive losing the
        // power.
        if (action == 1 && aim) {
            flip(settings.aimOff, id);
            // Marked dirty so the change is written at the next world save.
            settings.setDirty();
        } else if (action == 2 && pathway) {
            flip(settings.pathOff, id);
            settings.setDirty();
        }
        // The sync is sent even when nothing changed, so a stale client view gets corrected.
        PacketDistributor.sendToPlayer(player,
                new MinerSettingSyncPayload(aim, settings.aimEnabled(id), pathway, settings.pathEnabled(id)));
    }

    private static void loadSet(CompoundTag tag, String key, Set<UUID> into) {
        // A missing key, or one of another type, yields an empty list, so first loads start with
        // empty sets. Each UUID is stored as an int array of four ints.
        ListTag list = tag.getList(key, Tag.TAG_INT_ARRAY);
        for (int i = 0; i < list.size(); i++) {
            into.add(NbtUtils.loadUUID(list.get(i)));
        }
    }

    private static void saveSet(CompoundTag tag, String key, Set<UUID> from) {
        ListTag list = new ListTag();
        for (UUID id : from) {
            list.add(NbtUtils.createUUID(id));
        }
        tag.put(key, list);
    }

    private static MinerSettings load(CompoundTag tag, HolderLookup.Provider registries) {
        MinerSettings data = new MinerSettings();
        loadSet(tag, "aim_off", data.aimOff);
        loadSet(tag, "path_off", data.pathOff);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        saveSet(tag, "aim_off", aimOff);
        saveSet(tag, "path_off", pathOff);
        return tag;
    }
}
