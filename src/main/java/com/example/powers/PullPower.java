/*
 * Implements the pull power: activation reads the caster's pull level and refuses at level 0.
 * Otherwise it picks targets among other living, non-spectating players in the same level whose
 * chunk lies inside a square chunk radius around the caster. Without Teleportation only the
 * nearest such player not far below the caster is pulled; with it, every player within a fixed
 * four-chunk square is pulled, with no depth limit. Each target goes to a free spot that SafeSpots
 * finds around the caster's horizontal facing, and is moved by teleport, which also plays effects.
 * Activation returns true only when at least one player was actually moved.
 */
package com.example.powers;

import java.util.ArrayList;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * Pull: yanks a player into a safe spot just in front of the caster.
 * <ul>
 *     <li>Level 0: locked.</li>
 *     <li>From level 1: pulls the closest other player within the level's chunk radius.</li>
 *     <li>With Teleportation: pulls every other player within {@value #TELEPORTATION_CHUNK_RADIUS} chunks instead.</li>
 * </ul>
 */
public class PullPower extends Power {

    /** 60 seconds per use */
    private static final int COOLDOWN_TICKS = 20 * 60;
    /** Players this many blocks or more below the caster are not targeted. */
    private static final double MAX_DEPTH_BELOW = 10.0;
    /**
     * Used only by pullEveryone in place of the level-based radius, so with Teleportation the pull
     * level matters only for the unlock check.
     */
    private static final int TELEPORTATION_CHUNK_RADIUS = 4;
    public PullPower() {
        super("pull", COOLDOWN_TICKS);
    }

    /** Teleportation-only: pulls everyone within the chunk radius around the caster. True if anyone was actually pulled. */
    private static boolean pullEveryone(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        ChunkPos origin = player.chunkPosition();
        // Pitch is passed as 0 so the direction stays horizontal and follows only the caster's
        // yaw.
        Vec3 forward = Vec3.directionFromRotation(0, player.getYRot());
        int found = 0;
        int pulled = 0;
        for (ServerPlayer target : new ArrayList<>(level.players())) {
            if (target == player || !target.isAlive() || target.isSpectator()) {
                continue;
            }
            ChunkPos chunk = target.chunkPosition();
            // Chunk distance is checked per axis, so the area is a square: with radius 4, a target
            // 4 chunks east and 4 north is included, one 5 chunks east is not.
            int dx = Math.abs(chunk.x - origin.x);
            int dz = Math.abs(chunk.z - origin.z);
            if (dx > TELEPORTATION_CHUNK_RADIUS || dz > TELEPORTATION_CHUNK_RADIUS) {
                continue;
            }
            // Counted before the spot search so the caster can be told apart whether no one was in
            // range or no one had room.
            found++;
            Vec3 spot = SafeSpots.findNear(level, target, player.position(), forward);
            if (spot != null) {
                teleport(level, target, spot);
                target.displayClientMessage(Component.translatable("message.powers.pulled", player.getDisplayName()), true);
                pulled++;
            }
        }
        if (found == 0) {
            player.displayClientMessage(Component.translatable("message.powers.pull_no_target_teleportation"), true);
            return false;
        }
        // Reached when players were in range but SafeSpots found no spot for any of them.
        if (pulled == 0) {
            player.displayClientMessage(Component.translatable("message.powers.pull_no_room"), true);
            return false;
        }
        player.displayClientMessage(Component.translatable("message.powers.pull_success_many", pulled), true);
        return true;
    }

    private static void teleport(ServerLevel level, ServerPlayer player, Vec3 spot) {
        Vec3 from = player.position();
        level.sendParticles(ParticleTypes.CLOUD, from.x, from.y + 1.0, from.z, 15, 0.3, 0.5, 0.3, 0.05);
        player.connection.teleport(spot.x, spot.y, spot.z, player.getYRot(), player.getXRot());
        // Clears momentum and fall distance so the target keeps no speed or pending fall damage
        // from before the pull; hurtMarked flags the velocity change to be sent to the client.
        player.setDeltaMovement(Vec3.ZERO);
        player.hurtMarked = true;
        player.resetFallDistance();
        level.sendParticles(ParticleTypes.CLOUD, spot.x, spot.y + 1.0, spot.z, 15, 0.3, 0.5, 0.3, 0.05);
        level.playSound(null, spot.x, spot.y, spot.z, SoundEvents.FISHING_BOBBER_RETRIEVE, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        PullData data = PullData.get(player.server);
        int level = data.levelOf(player.getUUID());
        if (level == 0) {
            // The shown remainder is the first entry of LEVEL_CATCHES minus the stored catch
            // count.
            int missing = PullData.LEVEL_CATCHES[0] - data.getCaught(player.getUUID());
            player.displayClientMessage(Component.translatable("message.powers.pull_locked", missing), true);
            return false;
        }
        // Computed before the Teleportation branch but used only by the nearest-player search
        // below.
        int radius = PullData.chunkRadiusOf(level);
        if (Powers.owns(player, Powers.TELEPORTATION)) {
            return pullEveryone(player);
        }
        ServerLevel targetLevel = player.serverLevel();
        ChunkPos origin = player.chunkPosition();
        ServerPlayer best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ServerPlayer target : targetLevel.players()) {
            if (target == player || !target.isAlive() || target.isSpectator()) {
                continue;
            }
            ChunkPos chunk = target.chunkPosition();
            int dx = Math.abs(chunk.x - origin.x);
            int dz = Math.abs(chunk.z - origin.z);
            if (dx > radius || dz > radius) {
                continue;
            }
            // A target at least MAX_DEPTH_BELOW blocks lower is skipped: with the caster at y 64,
            // a target at y 54 is skipped and one at y 54.1 is kept.
            if (target.getY() <= player.getY() - MAX_DEPTH_BELOW) {
                continue;
            }
            // Squared distance is enough for comparing, and strict less-than keeps the first
            // player found on a tie.
            double distance = target.distanceToSqr(player);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = target;
            }
        }
        if (best == null) {
            player.displayClientMessage(Component.translatable("message.powers.pull_no_target"), true);
            return false;
        }
        Vec3 forward = Vec3.directionFromRotation(0, player.getYRot());
        Vec3 spot = SafeSpots.findNear(targetLevel, best, player.position(), forward);
        if (spot == null) {
            player.displayClientMessage(Component.translatable("message.powers.pull_no_room"), true);
            return false;
        }
        teleport(targetLevel, best, spot);
        player.displayClientMessage(Component.translatable("message.powers.pull_success", best.getDisplayName()), true);
        best.displayClientMessage(Component.translatable("message.powers.pulled", player.getDisplayName()), true);
        return true;
    }
}
