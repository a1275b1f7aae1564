package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.AABB;

/**
 * Getting bigger and stronger — but slower, because of the weight.
 *
 * While active (3 minutes):
 * - more max hearts and attack damage depending on the level (see {@link GiantEffects})
 * - level 1 must first be unlocked through damage taken; levels up
 * afterwards only through further damage taken
 * - bigger visibly (~25 %) and hitbox enlarged accordingly
 * - movement speed -15 %, mining speed +40 %
 */
public class GiantPower extends Power {

    /**
     * 6000 ticks.
     */
    private static final int COOLDOWN_TICKS = 20 * 60 * 5; // 5 minutes

    public GiantPower() {
        super("giant", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        // An active Giant is refused here, because start would otherwise silently reset the
        // duration.
        if (GiantEffects.isGiant(player)) return false;

        // Level 1 must first be "unlocked" by taking enough hearts of damage.
        GiantData data = GiantData.get(player.server);
        if (data.levelOf(player.getUUID()) == 0) {
            // Example: a threshold of 20 with 7 hearts taken reports 13 still needed.
            int needed = GiantData.LEVEL_HEARTS[0] - data.getHearts(player.getUUID());
            player.displayClientMessage(Component.translatable("message.powers.giant_locked", needed), true);
            return false;
        }

        // Mini and Giant are mutually exclusive.
        if (MiniEffects.isMini(player)) {
            player.displayClientMessage(Component.translatable("message.powers.giant_blocked_by_mini"), true);
            return false;
        }

        // The enlarged hitbox must fit where the player stands:
        // do not cast at all rather than grow into blocks.
        ServerLevel level = player.serverLevel();
        // Checks the standing box at full scale. Example: 0.6 × 1.8 becomes 0.75 × 2.25, anchored
        // at the player's feet.
        AABB grown = player.getDimensions(Pose.STANDING).scale(GiantEffects.SCALE_FACTOR)
                .makeBoundingBox(player.position());
        if (!level.noCollision(player, grown)) {
            player.displayClientMessage(Component.translatable("message.powers.giant_no_room"), true);
            return false;
        }

        // Runs only after every check has passed, so a refused activation leaves no effects
        // behind.
        GiantEffects.start(player);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 0.8F, 0.6F);
        player.displayClientMessage(
                Component.translatable("message.powers.giant_start", data.levelOf(player.getUUID())), true);
        return true;
    }
}
