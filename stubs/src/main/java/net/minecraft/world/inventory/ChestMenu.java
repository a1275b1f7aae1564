// Stand-in for the game's ChestMenu: a container's rows of slots followed by the player's 36 inventory slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.containerRows = rows;
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 0; i < playerInventory.getContainerSize(); i++) addSlot(new Slot(playerInventory, i, 0, 0));
    }

    /** Shift-click: a chest stack goes to the player's inventory, an inventory stack into the chest. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        int chestSlots = containerRows * 9;
        boolean moved = index < chestSlots
                ? moveItemStackTo(stack.copy(), chestSlots, slots.size())
                : moveItemStackTo(stack.copy(), 0, chestSlots);
        if (!moved) return ItemStack.EMPTY;
        slot.set(ItemStack.EMPTY);
        return stack;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
