package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Intimidation effects: kill progress, targeting, damage immunity against
 * intimidated mobs (all non-boss mobs at level 3) and a periodic target sweep.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class Intimidation {
    private Intimidation() {}

    /** Radius of the target sweep: 24 blocks around the player. */
    private static final double SWEEP_RANGE = 24.0;
    /** Target sweep interval in ticks (1 s). */
    private static final int SWEEP_INTERVAL_TICKS = 20;

    /** True for entities the player can never intimidate: bosses. */
    private static boolean isBoss(Entity entity) {
        // Bosses are excluded from targeting changes, damage cancelling and the sweep alike.
        return entity instanceof WitherBoss
                || entity instanceof EnderDragon
                || entity instanceof Warden;
    }

    private static boolean owns(ServerPlayer player) {
        return Powers.owns(player, Powers.INTIMIDATION);
    }

    /** True if this player has a persistent intimidation against the given mob. */
    private static boolean intimidatedBy(ServerPlayer player, Entity mob) {
        // isBoss is checked first, so bosses skip the ownership and data lookups.
        return !isBoss(mob) && owns(player)
                && IntimidationData.get(player.server).isIntimidated(player.getUUID(), mob.getType());
    }

    /** Counts kills of tracked mob types and reports new intimidations and level-ups. */
    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Only kills of tracked types count, and summoned zombies never count toward progress.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)
                || !owns(player)
                || !IntimidationData.isTracked(victim.getType())
                || SummonedZombies.ownerOf(victim) != null) return;

        IntimidationData data = IntimidationData.get(player.server);
        int levelBefore = data.levelOf(player.getUUID());
        // The message below fires only on the kill that brings the count to 50, so it appears once
        // per type.
        int killsBefore = data.getKills(player.getUUID(), victim.getType());
        int kills = data.addKill(player.getUUID(), victim.getType());
        int levelAfter = data.levelOf(player.getUUID());

        // 50th kill of the type → intimidation is unlocked (or noted as
        // "waiting for level 2" when the level is not high enough yet).
        if (kills == IntimidationData.KILLS_NEEDED && killsBefore < IntimidationData.KILLS_NEEDED) {
            // Gated types take effect only from level 2. Until then, the player is told the
            // intimidation is waiting.
            if (IntimidationData.isGated(victim.getType()) && levelAfter < 2) {
                player.displayClientMessage(Component.translatable(
                        "message.powers.intimidation_waiting", victim.getType().getDescription()), true);
            } else {
                player.displayClientMessage(Component.translatable("message.powers.intimidation_new",
                        victim.getType().getDescription(), data.intimidatedCount(player.getUUID()),
                        IntimidationData.TOTAL), true);
            }
        }

        if (levelAfter > levelBefore) {
            player.displayClientMessage(
                    Component.translatable("message.powers.level_up", Powers.INTIMIDATION.getName(), levelAfter), false);
            if (levelAfter == 2) {
                player.displayClientMessage(Component.translatable("message.powers.intimidation_level2"), false);
            } else if (levelAfter == 3) {
                player.displayClientMessage(Component.translatable("message.powers.intimidation_level3"), false);
            }
        }
    }

    /** Stops mobs from targeting the player while the player has a persistent intimidation against them. */
    @SubscribeEvent
    static void onChangeTarget(LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() instanceof ServerPlayer player
                && intimidatedBy(player, event.getEntity())) {
            // Clearing the new target stops the mob from locking onto this player.
            event.setNewAboutToBeSetTarget(null);
        }
    }

    /** Cancels damage from intimidated mob types, or from all non-boss mobs at level 3. */
    @SubscribeEvent
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !owns(player)) return;
        // The causing entity is checked before the direct one. A mob's arrow therefore resolves to
        // the shooting mob, while player-fired and environmental damage yield no attacker.
        DamageSource source = event.getSource();
        // Only damage from mobs is cancelled; pvp, suffocation, etc. all stay normal.
        Entity attacker = source.getEntity() instanceof Mob ? source.getEntity()
                : source.getDirectEntity() instanceof Mob ? source.getDirectEntity() : null;
        if (attacker == null || isBoss(attacker)) return;
        IntimidationData data = IntimidationData.get(player.server);
        // At level 3, every non-boss mob's damage is cancelled, whether or not its type is
        // intimidated.
        if (data.levelOf(player.getUUID()) >= 3 || data.isIntimidated(player.getUUID(), attacker.getType())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Runs once per second, on ticks divisible by 20.
        if (player.tickCount % SWEEP_INTERVAL_TICKS != 0 || !owns(player)) return;

        // The sweep catches mobs already targeting the player, since onChangeTarget acts only when
        // a target is being set.
        AABB area = player.getBoundingBox().inflate(SWEEP_RANGE);
        IntimidationData data = IntimidationData.get(player.server);

        // Mobs that target the player drop the target if their type is
        // intimidated, or always at level 3 (bosses are never affected).
        for (Mob mob : player.serverLevel().getEntitiesOfClass(Mob.class, area,
                mob -> mob.getTarget() == player && !isBoss(mob))) {
            if (data.levelOf(player.getUUID()) >= 3 || data.isIntimidated(player.getUUID(), mob.getType())) {
                mob.setTarget(null);
            }
        }
    }
}
