// Stand-in for the game's AbstractContainerMenu: slots and the carried stack; a plain click picks up, puts down or
// swaps, a shift-click moves the stack through quickMoveStack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            Slot slot = slots.get(slotId);
            ItemStack inSlot = slot.getItem();
            slot.set(carried);
            carried = inSlot;
        }
    }

    /** Moves the stack into the first empty slot in [start, end); false when none is free. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end) {
        for (int i = start; i < end; i++) {
            if (!slots.get(i).hasItem()) {
                slots.get(i).set(stack.copy());
                stack.setCount(0);
                return true;
            }
        }
        return false;
    }

    public void removed(Player player) {
    }
}
