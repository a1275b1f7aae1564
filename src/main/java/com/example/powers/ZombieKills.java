/*
 * Counts a player's zombie kills toward the Summon power and sends a level-up message when a
 * threshold is crossed. Each kill is also passed on to the jump-kill counter unless Summon is
 * owned and still below its max level. Kills are stored in ZombieKillData.
 */
package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = PowersMod.MODID)
public final class ZombieKills {

    private ZombieKills() {}

    /**
     * Zombie subtypes such as husks and drowned count, but zombified piglins do not, and neither
     * do zombies that SummonedZombies reports as having an owner.
     */
    static boolean isTrackedZombie(LivingEntity victim) {
        return victim instanceof Zombie && !(victim instanceof ZombifiedPiglin)
            && SummonedZombies.ownerOf(victim) == null; // don't count summoned zombies
    }

    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!isTrackedZombie(victim)) return;
        // The source's causing entity is used, so a player's projectile kills also count.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;

        ZombieKillData data = ZombieKillData.get(player.server);
        // The level is read before the kill is added so that a level-up can be detected and the
        // priority check below sees the pre-kill level.
        int before = data.levelOf(player.getUUID());

        data.addKills(player.getUUID(), 1);
        int after = data.levelOf(player.getUUID());
        if (after > before) {
            // The message receives the power's name and the new level.
            player.displayClientMessage(Component.translatable(
                "message.powers.level_up", Powers.SUMMON.getName(), after), false);
        }

        // While Summon is owned and not yet maxed, zombie kills go to it instead of the jump counter.
        boolean summonHasPriority = Powers.owns(player, Powers.SUMMON) && before < ZombieKillData.MAX_LEVEL;
        // Because this uses the earlier level, the kill that reaches the max still stays with
        // Summon. For example, with 349 kills, kill 350 raises the level to 3 and returns here.
        // Only the next kill reaches JumpKills.
        if (summonHasPriority) return;
        JumpKills.count(player, victim, event.getSource());
    }
}
