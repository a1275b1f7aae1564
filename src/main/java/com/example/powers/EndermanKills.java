package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.EnderMan;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Counts Enderman kills for Blink's levels (see EndermanKillData).
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class EndermanKills {

    private EndermanKills() {
    }

    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof EnderMan)) {
            return;
        }
        // getEntity is the causing entity, so a player's arrow kills count as well as melee kills.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        EndermanKillData data = EndermanKillData.get(player.server);
        int before = data.levelOf(player.getUUID());
        data.addKill(player.getUUID());
        int after = data.levelOf(player.getUUID());
        if (after > before) {
            player.displayClientMessage(
                    Component.translatable("message.powers.level_up", Powers.BLINK.getName(), after), false
            );
        }
    }
}
