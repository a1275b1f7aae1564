/*
 * Counts fishing catches toward the pull power: on each catch by a server player it adds the
 * number of dropped stacks to the player's stored count. It reads the pull level before and after
 * the addition and announces a level-up in chat when the level rose.
 */
package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/**
 * Pull progression from fishing: every catch counts its drops, and at least one
 * even when the loot roll comes up empty.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class PullFishing {

    private PullFishing() {
    }

    @SubscribeEvent
    static void onFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // An empty drop list still counts as one catch, and three drops count as three.
        int catches = Math.max(1, event.getDrops().size());
        PullData data = PullData.get(player.server);
        int before = data.levelOf(player.getUUID());
        data.addCaught(player.getUUID(), catches);
        int after = data.levelOf(player.getUUID());
        if (after > before) {
            player.displayClientMessage(
                    Component.translatable("message.powers.level_up", Powers.PULL.getName(), after), false
            );
        }
    }
}
