package com.example.powers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * A six-row chest menu over one storage page (see {@link StorageMenus}). The
 * last slot holds the page button, which never moves: a left click opens the
 * next page, a right click the previous one, any other click closes the storage.
 */
public class StorageMenu extends ChestMenu {

    /** The button's slot: the last of the 54 chest slots. */
    private static final int BUTTON_SLOT = 53;

    private final int page;

    public StorageMenu(int containerId, Inventory inventory, Container container, int page) {
        super(MenuType.GENERIC_9x6, containerId, inventory, container, 6);
        this.page = page;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId != BUTTON_SLOT) {
            super.clicked(slotId, button, clickType, player);
            return;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Pages open on a later pass, not while the click is still being handled.
        if (clickType == ClickType.PICKUP) {
            if (button == 0) {
                StorageMenus.openLater(serverPlayer, page + 1);
            } else if (button == 1 && page > 1) {
                StorageMenus.openLater(serverPlayer, page - 1);
            }
        } else {
            StorageMenus.closeSoon(serverPlayer);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking the button moves nothing.
        if (index == BUTTON_SLOT) {
            return ItemStack.EMPTY;
        }
        return super.quickMoveStack(player, index);
    }
}
