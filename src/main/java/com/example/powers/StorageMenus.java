package com.example.powers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The storage view: a 54-slot chest GUI with a button in the last slot that goes to the next page. */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class StorageMenus {

    /**
     * Slot 53 (the 54th) holds the button; slots 0–52 mirror the stored page.
     */
    private static final int CHEST_SIZE = 54;
    /** Players whose storage menu is to be closed, and how many server ticks are left until we close it. */
    private static final Map<UUID, Integer> CLOSING = new HashMap<>();

    private StorageMenus() {
    }

    /**
     * Opens a player's given page in the chest menu. Every change to the container
     * is copied back into the saved page.
     */
    public static void open(ServerPlayer player, int page) {
        StorageData data = StorageData.get(player.server);
        // This is the live list from StorageData, so writes into it change the saved page
        // directly.
        NonNullList<ItemStack> stored = data.page(player.getUUID(), page);
        SimpleContainer container = new SimpleContainer(CHEST_SIZE);
        for (int slot = 0; slot < StorageData.USABLE_SLOTS; slot++) {
            // Copies go into the container, so the menu never shares stack objects with saved
            // data.
            container.setItem(slot, stored.get(slot).copy());
        }
        container.setItem(CHEST_SIZE - 1, buttonItem(page));
        // Every change copies all usable slots back. The button slot is never copied, so it cannot
        // end up in storage.
        container.addListener(changed -> {
            for (int slot = 0; slot < StorageData.USABLE_SLOTS; slot++) {
                stored.set(slot, changed.getItem(slot).copy());
            }
            data.setDirty();
        });
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, openedBy) -> new StorageMenu(containerId, inventory, container, page),
                Component.translatable("container.powers.storage", page)
        ));
    }

    /** Opens the given page on the server thread's next run, if the player is still alive and connected. */
    static void openLater(ServerPlayer player, int page) {
        // Runs on a later pass of the server thread; the player may have died or left by then,
        // hence the check.
        player.server.execute(() -> {
            if (player.isAlive() && !player.hasDisconnected()) {
                open(player, page);
            }
        });
    }

    /** Closes the player's storage menu after one more server tick. */
    static void closeSoon(ServerPlayer player) {
        // putIfAbsent keeps an earlier countdown from being reset by a repeat call.
        CLOSING.putIfAbsent(player.getUUID(), 1);
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        if (CLOSING.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Integer>> iterator = CLOSING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            // Example: a value of 1 drops to 0 on the first tick, and the menu closes on the
            // second tick.
            if (entry.getValue() > 0) {
                entry.setValue(entry.getValue() - 1);
                continue;
            }
            iterator.remove();
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
            // Closes only a storage menu, so another menu opened in the meantime is left open.
            if (player != null && player.containerMenu instanceof StorageMenu) {
                player.closeContainer();
            }
        }
    }

    /** A translated, non-italic text line with the given color. */
    private static Component line(String key, ChatFormatting color, Object... args) {
        // Custom names and lore show in italics by default, so italics are turned off explicitly.
        return Component.translatable(key, args).withStyle(Style.EMPTY.withItalic(false).withColor(color));
    }

    private static ItemStack buttonItem(int page) {
        ItemStack button = new ItemStack(Items.ARROW);
        button.set(DataComponents.CUSTOM_NAME, line("container.powers.storage.next", ChatFormatting.GREEN, page + 1));
        List<Component> lore = new ArrayList<>();
        lore.add(line("container.powers.storage.lore_next", ChatFormatting.GRAY, page + 1));
        // Page 1 has no previous page, so that lore line appears only from page 2 on.
        if (page > 1) {
            lore.add(line("container.powers.storage.lore_previous", ChatFormatting.GRAY, page - 1));
        }
        button.set(DataComponents.LORE, new ItemLore(lore));
        return button;
    }
}
