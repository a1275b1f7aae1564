package com.example.powers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Launches the player straight up; locked until the first level of
 * 'mace or spear kills' (see {@link JumpKillData}) is reached. Higher
 * levels launch higher.
 */
public class JumpPower extends Power {

    private static final int COOLDOWN_TICKS = 300;

    public JumpPower() {
        super("jump", COOLDOWN_TICKS); // 15 seconds
    }

    @Override
    public boolean activate(ServerPlayer player) {
        JumpKillData data = JumpKillData.get(player.server);
        int powerLevel = data.levelOf(player.getUUID());
        if (powerLevel == 0) {
            // Kills still missing for level 1. For example, 32 kills shows 18.
            int needed = JumpKillData.LEVEL_KILLS[0] - data.getKills(player.getUUID());
            player.displayClientMessage(
                    Component.translatable("message.powers.jump_locked", needed), true);
            return false;
        }
        ServerLevel level = player.serverLevel();
        // Purely vertical launch.
        player.setDeltaMovement(0, JumpKillData.launchSpeedOf(powerLevel), 0);
        // Makes the server send the new velocity to the client. Without it the launch is not
        // applied client-side.
        player.hurtMarked = true;
        // Clears fall distance built up before the launch so it does not add to the landing.
        player.resetFallDistance();
        // Short fall-damage immunity so the landing is survivable.
        JumpFallProtection.grant(player);
        level.sendParticles(ParticleTypes.CLOUD,
                player.getX(), player.getY(), player.getZ(),
                20, 0.3, 0.1, 0.3, 0.05);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 0.8f, 1.2f);
        return true;
    }
}
