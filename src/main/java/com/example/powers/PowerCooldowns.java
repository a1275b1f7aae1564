/*
 * Keeps per-player, per-power cooldowns in memory as the absolute game tick at which each power
 * becomes usable again. start records that tick and remainingTicks subtracts the current game time
 * from it. A player's entries are dropped by the logout event handler.
 */
package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Tracks power cooldowns in memory, per player and per power. Cooldowns
 * reset on logout or server restart.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class PowerCooldowns {

    /**
     * Keyed by player UUID, then power id. The value is the game tick when the power is ready, not
     * a countdown, so nothing has to be updated every tick.
     */
    private static final Map<UUID, Map<ResourceLocation, Long>> READY_AT = new HashMap<>();

    private PowerCooldowns() {}

    /** Remaining cooldown in ticks (0 = ready). */
    public static long remainingTicks(ServerPlayer player, Power power) {
        Map<ResourceLocation, Long> perPlayer = READY_AT.get(player.getUUID());
        if (perPlayer == null) return 0;
        Long readyAt = perPlayer.get(power.getId());
        if (readyAt == null) return 0;
        // Clamped at zero once the stored tick has passed: readyAt 1200 at game time 1100 gives
        // 100, and at 1300 gives 0 rather than -100.
        return Math.max(0, readyAt - player.level().getGameTime());
    }

    public static void start(ServerPlayer player, Power power) {
        start(player, power, power.getCooldownTicks());
    }

    /**
     * Overwrites any earlier ready tick for this power, so calling it during an active cooldown
     * replaces it, whether the new one is longer or shorter.
     */
    public static void start(ServerPlayer player, Power power, int ticks) {
        READY_AT.computeIfAbsent(player.getUUID(), k -> new HashMap<>())
                .put(power.getId(), player.level().getGameTime() + ticks);
    }

    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        READY_AT.remove(event.getEntity().getUUID());
    }
}
