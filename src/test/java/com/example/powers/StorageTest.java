/*
 * Checks Storage: /storage add needs permission level 2 and a held item, and moves the whole held
 * stack into StorageData. The storage key opens a StorageMenu page whose slot 53 is a control: a
 * left click goes to the next page, a right click to the previous one, and a throw closes the
 * menu. Menu changes happen on the next tick, and stored stacks survive a restart.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StorageTest {
    /**
     * Not final because restart replaces the host, and the AfterEach method must stop the current
     * one.
     */
    TestHost host = new TestHost();
    final ServerPlayer ann = host.joinClient("Ann", 0.5, 0.5);

    @AfterEach
    void stop() {
        host.stop();
    }

    void add(int count) {
        // Puts a fresh stack of count cod in the main hand, so counts show which add landed in
        // which slot.
        ann.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COD, count));
        host.command(ann, "/storage add");
    }

    @Test
    void storageKeyOpensAPagedChest() {
        PowerData.get(host.server).give(ann.getUUID(), Powers.STORAGE);
        ann.setPermissionLevel(2);
        add(5);
        assertEquals("Added the item to your storage.", TestHost.last(ann));
        assertTrue(ann.getMainHandItem().isEmpty());
        host.press(PowersClient.STORAGE_KEY);
        AbstractContainerMenu page1 = ann.containerMenu;
        assertEquals(5, page1.getSlot(0).getItem().getCount());
        page1.clicked(0, 0, ClickType.PICKUP, ann);
        // Moving the stack from slot 0 to slot 7 updates page 1 in StorageData right away.
        page1.clicked(7, 0, ClickType.PICKUP, ann);
        assertEquals(5, StorageData.get(host.server).page(ann.getUUID(), 1).get(7).getCount());
        // A right click on page 1 has no earlier page, so after a tick the same menu stays open.
        page1.clicked(53, 1, ClickType.PICKUP, ann);
        host.tick(1);
        assertSame(page1, ann.containerMenu);
        page1.clicked(53, 0, ClickType.PICKUP, ann);
        // The control item is not picked up by the click.
        assertTrue(page1.getCarried().isEmpty());
        host.tick(1);
        AbstractContainerMenu page2 = ann.containerMenu;
        assertTrue(page2 instanceof StorageMenu && page2.getSlot(7).getItem().isEmpty());
        assertEquals("Right click: page 1",
                page2.getSlot(53).getItem().get(DataComponents.LORE).lines().get(1).getString());
        page2.clicked(53, 1, ClickType.PICKUP, ann);
        host.tick(1);
        assertEquals(5, ann.containerMenu.getSlot(7).getItem().getCount());
        // A throw on the control closes the menu, but only after two ticks.
        ann.containerMenu.clicked(53, 0, ClickType.THROW, ann);
        host.tick(1);
        assertTrue(ann.containerMenu instanceof StorageMenu);
        host.tick(1);
        assertNull(ann.containerMenu);
    }

    @Test
    void addNeedsOpAndAnItemFillsPagesAndPersists() {
        // Without permission level 2 the command does nothing and the cod stays in hand.
        add(1);
        assertTrue(ann.getMainHandItem().is(Items.COD));
        ann.setPermissionLevel(2);
        ann.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.command(ann, "/storage add");
        assertEquals("Hold an item to add it to your storage.", TestHost.last(ann));
        // Slot 53 is the control, so each page holds 53 stacks: counts 1 to 53 fill page 1 and
        // count 54 starts page 2.
        for (int i = 1; i <= 54; i++) add(i);
        host = host.restart();
        StorageData data = StorageData.get(host.server);
        assertEquals(53, data.page(ann.getUUID(), 1).get(52).getCount());
        assertEquals(54, data.page(ann.getUUID(), 2).get(0).getCount());
        assertTrue(data.page(ann.getUUID(), 2).get(1).isEmpty());
    }
}
