/*
 * Counts a kill toward the Hunter's levels when a server player dies to another server player.
 * Self-kills and non-player killers are ignored.
 */
package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Counts player kills for the Hunter's levels (see PlayerKillData).
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class PlayerKills {
    private PlayerKills() {}

    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer victim
                && event.getSource().getEntity() instanceof ServerPlayer killer
                && killer != victim) {
            PlayerKillData data = PlayerKillData.get(killer.server);
            // The level is sampled before and after the kill, so the chat message is sent only
            // when a threshold is crossed. For example, the second kill moves the level from 0 to
            // 1, while the third kill sends nothing.
            int before = data.levelOf(killer.getUUID());
            data.addKill(killer.getUUID());
            int after = data.levelOf(killer.getUUID());
            if (after > before) {
                killer.displayClientMessage(Component.translatable(
                        "message.powers.level_up", Powers.HUNTER.getName(), after), false);
            }
        }
    }
}
