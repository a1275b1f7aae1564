// Stand-in for NeoForge's ItemFishedEvent: posted when a player reels in a catch, with the dropped items.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final NonNullList<ItemStack> drops = NonNullList.create();

    public ItemFishedEvent(Player player, List<ItemStack> drops) {
        super(player);
        this.drops.addAll(drops);
    }

    public NonNullList<ItemStack> getDrops() {
        return drops;
    }
}
