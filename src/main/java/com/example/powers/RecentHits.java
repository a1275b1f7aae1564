package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** Remembers, server-side, when a player was last hit by another player. */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class RecentHits {

    /** A hit counts as recent for one minute. */
    public static final int WINDOW_TICKS = 20 * 60;

    /**
     * Kept only in memory and cleared when the server stops, so a later server's game time never
     * meets a hit from an earlier one.
     */
    private static final Map<UUID, Long> LAST_HIT = new HashMap<>();

    private RecentHits() {
    }

    /** Game ticks since the last PvP hit, or {@link Long#MAX_VALUE} if the player has not been hit this session. */
    public static long ticksSinceHit(ServerPlayer player) {
        Long at = LAST_HIT.get(player.getUUID());
        if (at == null) {
            return Long.MAX_VALUE;
        }
        // Example: hit at tick 5000, now 5600, gives 600, which is still inside the 1200-tick
        // window.
        return player.level().getGameTime() - at;
    }

    public static boolean wasHitRecently(ServerPlayer player) {
        return ticksSinceHit(player) < WINDOW_TICKS;
    }

    /**
     * Lowest priority makes this run after the other handlers of the event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer victim
                && event.getSource().getEntity() instanceof ServerPlayer attacker
                && attacker != victim) {
            LAST_HIT.put(victim.getUUID(), victim.level().getGameTime());
        }
    }

    @SubscribeEvent
    static void onServerStopped(ServerStoppedEvent event) {
        LAST_HIT.clear();
    }
}
