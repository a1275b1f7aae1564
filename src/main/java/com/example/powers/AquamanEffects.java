package com.example.powers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Aquaman's effects: Water Breathing and Dolphin's Grace while in water. */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class AquamanEffects {
    /**
     * Renewed every second, so the effects hold while in water and lapse within 3 s of leaving it.
     */
    private static final int DURATION_TICKS = 60;

    private AquamanEffects() {}

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) return;
        if (!player.isInWater() || !Powers.owns(player, Powers.AQUAMAN)) return;
        player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, DURATION_TICKS, 0));
        player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, DURATION_TICKS, 0));
    }
}
