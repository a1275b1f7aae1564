package com.example.powers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Blink: teleport in the direction you're looking. The distance comes from
 * the Enderman-kill level, or from the player's chosen distance when an
 * adjustable cap applies. Level 0 keeps the power locked.
 *
 * <p>The landing spot is checked for collision and stepped back until clear.
 */
public class BlinkPower extends Power {
    private static final int COOLDOWN_TICKS = 240; // 12 s

    public BlinkPower() {
        super("blink", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        var data = EndermanKillData.get(player.server);
        int level = data.levelOf(player.getUUID());
        if (level == 0) {
            // Kills still missing for level 1. For example, needing 5 with 2 kills shows 3.
            int needed = EndermanKillData.LEVEL_KILLS[0] - data.getKills(player.getUUID());
            player.displayClientMessage(
                    Component.translatable("message.powers.blink_locked", needed), true);
            // nothing happened: don't spend the cooldown
            return false;
        }

        double distance = EndermanKillData.distanceOf(level);

        // When an adjustable cap applies, the player's chosen distance
        // overrides the level distance.
        int cap = BlinkSettings.maxFor(player);
        // A cap of 0 means the distance can't be chosen, so the level distance stays.
        if (cap > 0) {
            distance = BlinkSettings.get(player.server).effective(
                    player.getUUID(), cap);
        }

        ServerLevel world = player.serverLevel();
        Vec3 start = player.position();
        Vec3 direction = player.getLookAngle();

        // Walk back from the full-distance target until the player's bounding
        // box fits without colliding; fail if no spot fits or the result is
        // closer than 1 block.
        Vec3 target = start.add(direction.scale(distance));
        // Each retry pulls the target 0.25 blocks back toward the start. Attempts 0 to 16 test
        // from full distance down to 4 blocks shorter.
        Vec3 step = direction.scale(-0.25);
        boolean fits = false;
        for (int attempt = 0; attempt <= 16; attempt++) {
            // Shifts the current bounding box by the offset, so the player's present size is
            // tested.
            AABB moved = player.getBoundingBox().move(target.subtract(start));
            if (world.noCollision(player, moved)) {
                fits = true;
                break;
            }
            target = target.add(step);
        }

        // Compares squared distance, so below 1.0 means under 1 block. Returning false leaves the
        // cooldown unspent.
        if (!fits || target.distanceToSqr(start) < 1.0) {
            player.displayClientMessage(
                    Component.translatable("message.powers.blink_blocked"), true);
            return false;
        }

        world.sendParticles(ParticleTypes.PORTAL, start.x, start.y + 1, start.z,
                30, 0.3, 0.5, 0.3, 0.1);
        world.playSound(null, start.x, start.y, start.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
        // Keeps the current facing. The fall distance is reset right after, so a blink out of a
        // fall carries no fall damage.
        player.connection.teleport(target.x, target.y, target.z,
                player.getYRot(), player.getXRot());
        player.resetFallDistance();
        world.sendParticles(ParticleTypes.PORTAL, target.x, target.y + 1, target.z,
                30, 0.3, 0.5, 0.3, 0.1);
        world.playSound(null, target.x, target.y, target.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
        return true;
    }
}
