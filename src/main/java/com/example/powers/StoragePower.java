package com.example.powers;

import net.minecraft.server.level.ServerPlayer;

/**
 * Storage: opens the player's personal multi-page storage at page 1.
 * The power itself has no other effect.
 */
public class StoragePower extends Power {

    public StoragePower() {
        // A cooldown of 0 lets the storage be opened again right away.
        super("storage", 0);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        // Always opens on page 1; other pages are reached through the button.
        StorageMenus.open(player, 1);
        return false;
    }
}
