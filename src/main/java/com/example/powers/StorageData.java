package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** Personal item storage per player, persisted as saved data, split into pages. */
public class StorageData extends SavedData {

    /**
     * Kept in overworld data storage, one entry for all players.
     */
    private static final String NAME = "powers_storage";

    /** Number of slots usable per page — leaves the last (54th) slot of the chest free (page changing button). */
    public static final int USABLE_SLOTS = 53;

    /**
     * Player UUID → page number (1-based) → that page's 53 slots.
     */
    private final Map<UUID, Map<Integer, NonNullList<ItemStack>>> players = new HashMap<>();

    public static StorageData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(new Factory<>(StorageData::new, StorageData::load, null), NAME);
    }

    /** The content of a player's 1-based page; creates an empty page if it doesn't exist yet. */
    public NonNullList<ItemStack> page(UUID player, int page) {
        // Lookups create pages in memory, but save skips empty pages, so browsing does not grow
        // the save.
        return players.computeIfAbsent(player, uuid -> new HashMap<>())
                .computeIfAbsent(page, number -> NonNullList.withSize(USABLE_SLOTS, ItemStack.EMPTY));
    }

    /** Stores the item in a player's first free slot — creates a new page if it doesn't fit into the existing ones. */
    public void insert(UUID player, ItemStack stack) {
        // Never loops forever: once all existing pages are full, page() creates an empty next page
        // whose slot 0 is free.
        for (int page = 1; ; page++) {
            NonNullList<ItemStack> items = page(player, page);
            for (int slot = 0; slot < items.size(); slot++) {
                if (items.get(slot).isEmpty()) {
                    // Stores a copy, so later changes to the caller's stack do not reach storage.
                    items.set(slot, stack.copy());
                    setDirty();
                    return;
                }
            }
        }
    }

    private static StorageData load(CompoundTag tag, HolderLookup.Provider registries) {
        StorageData data = new StorageData();
        CompoundTag players = tag.getCompound("players");
        for (String key : players.getAllKeys()) {
            UUID player;
            try {
                player = UUID.fromString(key);
            } catch (IllegalArgumentException ignored) {
                // Unreadable entry, drop it instead of failing the whole load.
                continue;
            }
            CompoundTag pages = players.getCompound(key);
            for (String pageKey : pages.getAllKeys()) {
                int page;
                try {
                    // Page keys that are not numbers are skipped. Page numbers need not be
                    // contiguous after a load.
                    page = Integer.parseInt(pageKey);
                } catch (NumberFormatException ignored) {
                    continue;
                }
                // Always sized to USABLE_SLOTS, so entries saved for slots beyond that are not
                // kept.
                NonNullList<ItemStack> items = NonNullList.withSize(USABLE_SLOTS, ItemStack.EMPTY);
                ContainerHelper.loadAllItems(pages.getCompound(pageKey), items, registries);
                data.players.computeIfAbsent(player, uuid -> new HashMap<>()).put(page, items);
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag players = new CompoundTag();
        for (Map.Entry<UUID, Map<Integer, NonNullList<ItemStack>>> playerEntry : this.players.entrySet()) {
            CompoundTag pages = new CompoundTag();
            for (Map.Entry<Integer, NonNullList<ItemStack>> pageEntry : playerEntry.getValue().entrySet()) {
                NonNullList<ItemStack> items = pageEntry.getValue();
                // A page with only empty slots is left out of the save and comes back empty when
                // next accessed.
                if (items.stream().allMatch(ItemStack::isEmpty)) {
                    continue; // Don't save empty pages
                }
                pages.put(String.valueOf(pageEntry.getKey()), ContainerHelper.saveAllItems(new CompoundTag(), items, registries));
            }
            if (!pages.isEmpty()) {
                // Don't save empty players
                players.put(playerEntry.getKey().toString(), pages);
            }
        }
        tag.put("players", players);
        return tag;
    }
}
