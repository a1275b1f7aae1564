/*
 * Starts a Mini run after three checks in order: no run may already be active, the player must
 * have reached Mini level 1 through movement counted in MiniRunData, and Giant must not be
 * running. On success it hands off to MiniEffects.start and plays a poof and a sound at the
 * player.
 */
package com.example.powers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Shrinks the player for a timed run (see MiniEffects).
 *
 * Refuses to activate while Giant is running.
 */
public class MiniPower extends Power {
    private static final int COOLDOWN_TICKS = 6000; // 5 minutes

    public MiniPower() {
        super("mini", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        // An active run refuses silently, with no message.
        if (MiniEffects.isMini(player)) {
            return false;
        }
        // The first level must be earned by moving around (see MiniRunData).
        MiniRunData runs = MiniRunData.get(player.server);
        if (runs.levelOf(player.getUUID()) == 0) {
            // Level 0 means fewer than LEVEL_BLOCKS[0] blocks, so this is always positive; 640
            // blocks walked gives 1000 - 640 = 360.
            int needed = MiniRunData.LEVEL_BLOCKS[0] - runs.getBlocks(player.getUUID());
            player.displayClientMessage(Component.translatable("message.powers.mini_locked", needed), true);
            return false;
        }
        if (GiantEffects.isGiant(player)) {
            player.displayClientMessage(Component.translatable("message.powers.mini_blocked_by_giant"), true);
            return false;
        }
        // After start, isMini is true, so a repeated activation hits the first check.
        MiniEffects.start(player);
        ServerLevel level = player.serverLevel();
        level.sendParticles(ParticleTypes.POOF,
                player.getX(), player.getY() + 0.9, player.getZ(), 15, 0.3, 0.4, 0.3, 0.02);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PUFFER_FISH_BLOW_OUT, SoundSource.PLAYERS, 1.0F, 1.4F);
        // This is read after start and is 1 to 3 here.
        player.displayClientMessage(Component.translatable("message.powers.mini_start",
                MiniRunData.get(player.server).levelOf(player.getUUID())), true);
        return true;
    }
}
