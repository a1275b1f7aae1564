package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Hunter’s instinct.
 *
 * On activation: increased damage (Strength), higher speed and at level 2 or above, night vision
 * for the whole duration.
 *
 * Levels:
 * - lv. 1 – Strength I + Speed I for 30 s
 * - lv. 2 – Strength 2 + Speed 2 for 35 s + night vision
 * - lv. 3 – Strength 3 + Speed 3 for 40 s + night vision
 */
public class HunterPower extends Power {

    /**
     * 4200 ticks.
     */
    private static final int COOLDOWN_TICKS = 20 * 210; // 3.5 minutes

    /** Duration per level in seconds; index = level (index 0 unused). */
    private static final int[] SECONDS = {0, 30, 35, 40};

    public HunterPower() {
        super("hunter", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        PlayerKillData data = PlayerKillData.get(player.server);
        int level = data.levelOf(player.getUUID());
        if (level == 0) {
            // Example: a threshold of 2 with 1 kill reports 1 still needed.
            int needed = PlayerKillData.LEVEL_KILLS[0] - data.getKills(player.getUUID());
            player.displayClientMessage(Component.translatable("message.powers.hunter_locked", needed), true);
            return false;
        }

        // Level must be 1 to 3 to index SECONDS. Example: level 2 gives 35 × 20 = 700 ticks.
        int duration = SECONDS[level] * 20;
        // Effect amplifiers are zero-based, so level 3 gives amplifier 2, shown as III.
        int amplifier = level - 1; // level 1 → effect level I
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, duration, amplifier));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, duration, amplifier));
        if (level >= 2) {
            // Amplifier 0 is plain night vision, which has no stronger tiers.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, duration, 0));
        }

        ServerLevel world = player.serverLevel();
        world.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WOLF_GROWL, SoundSource.PLAYERS, 1.0F, 0.8F);
        player.displayClientMessage(Component.translatable("message.powers.hunter_start", level), true);
        return true;
    }
}
