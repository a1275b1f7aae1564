package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Grants a short fall-damage immunity window for Jump Power launches. The
 * window covers the next landing only and lapses automatically.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class JumpFallProtection {

    /** Ten seconds. */
    private static final long PROTECT_TICKS = 200;

    /**
     * Player UUID -> game time at which protection lapses. Held in memory only, so it is empty
     * after a restart.
     */
    private static final Map<UUID, Long> EXPIRES_AT = new HashMap<>();

    private JumpFallProtection() {}

    public static void grant(ServerPlayer player) {
        // Granting again replaces the previous expiry. Granted at tick 1000, it lapses after tick
        // 1200.
        EXPIRES_AT.put(player.getUUID(), player.level().getGameTime() + PROTECT_TICKS);
    }

    @SubscribeEvent
    static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Removed on the first fall either way, so only one landing is covered even if time
        // remains.
        Long expires = EXPIRES_AT.remove(player.getUUID());
        // Inclusive, so a landing exactly on the expiry tick is still protected.
        if (expires != null && player.level().getGameTime() <= expires) {
            // Zeroing the damage multiplier cancels all fall damage regardless of height.
            event.setDamageMultiplier(0f);
        }
    }

    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears entries for players who leave before landing.
        EXPIRES_AT.remove(event.getEntity().getUUID());
    }
}
