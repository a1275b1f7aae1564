/*
 * Counts kills of skeleton-type mobs toward the summon-skeleton power. On each death it skips
 * non-skeletons, mobs that SummonedZombies reports an owner for, and deaths not caused by a server
 * player, then adds one kill to the killer's saved count. The level is read before and after the
 * addition, so a chat message goes out exactly when a threshold is crossed.
 */
package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Kill-based progression for the skeleton power.
 * Only player kills of natural (non-summoned) skeletons count.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class SkeletonKills {

    private SkeletonKills() {
    }

    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead instanceof AbstractSkeleton)) {
            return;
        }
        if (SummonedZombies.ownerOf(dead) != null) {
            return; // summoned skeletons don't count
        }
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }

        SkeletonKillData data = SkeletonKillData.get(player.server);
        // With thresholds 50, 150 and 350, the 50th kill moves the level from 0 to 1, and kills
        // beyond 350 keep it at 3.
        int before = data.levelOf(player.getUUID());
        data.addKills(player.getUUID(), 1);
        int after = data.levelOf(player.getUUID());
        if (after > before) {
            player.displayClientMessage(
                    Component.translatable("message.powers.level_up", Powers.SUMMON_SKELETON.getName(), after), false
            );
        }
    }
}
