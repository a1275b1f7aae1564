/*
 * Summons up to six undead around the player and equips each one at a fixed level 3. Three zombies
 * are fanned across the front, and skeletons go to either side and behind. Each slot asks the
 * matching summon power's findSpot for a position, and a slot is skipped when no spot is found or
 * the entity cannot be created. Every mob is tagged with the player through SummonedZombies.mark
 * before it is added to the level. The power fails only when no slot spawned anything.
 */
package com.example.powers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

/**
 * Summons three zombies in front of the player and three skeletons at the
 * sides and behind, all equipped at level 3.
 */
public class NecromancyPower extends Power {
    private static final int COOLDOWN_TICKS = 6000; // 5 minutes
    private static final int LEVEL = 3;

    public NecromancyPower() {
        super("necromancy", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // A pitch of 0 makes this the horizontal unit vector of the player's yaw.
        Vec3 forward = Vec3.directionFromRotation(0.0F, player.getYRot());
        // Rotates forward a quarter turn in the horizontal plane; a forward of (0,0,1) gives a
        // side of (-1,0,0).
        Vec3 side = new Vec3(-forward.z, 0.0, forward.x);

        // Forward plus side has length √2, so the two diagonals are normalized back to unit
        // length, 45° either side of straight ahead.
        Vec3[] zombieSlots = {forward.add(side).normalize(), forward, forward.subtract(side).normalize()};
        Vec3[] skeletonSlots = {side, side.scale(-1), forward.scale(-1)};
        int spawned = 0;
        for (Vec3 direction : zombieSlots) {
            Vec3 spot = SummonPower.findSpot(level, player.position(), direction);
            if (spot == null) {
                continue;
            }
            Zombie zombie = EntityType.ZOMBIE.create(level);
            if (zombie == null) {
                continue;
            }
            // Each mob faces the same way the player does.
            zombie.moveTo(spot.x, spot.y, spot.z, player.getYRot(), 0.0f);
            // Forces an adult zombie.
            zombie.setBaby(false);
            SummonPower.equip(zombie, LEVEL);
            SummonedZombies.mark(zombie, player);
            level.addFreshEntity(zombie);
            level.sendParticles(ParticleTypes.SOUL,
                    spot.x, spot.y + 1.0, spot.z, 12, 0.3, 0.5, 0.3, 0.02);
            spawned++;
        }
        for (Vec3 direction : skeletonSlots) {
            Vec3 spot = SummonSkeletonPower.findSpot(level, player.position(), direction);
            if (spot == null) {
                continue;
            }
            Skeleton skeleton = EntityType.SKELETON.create(level);
            if (skeleton == null) {
                continue;
            }
            skeleton.moveTo(spot.x, spot.y, spot.z, player.getYRot(), 0.0f);
            SummonSkeletonPower.equip(level, skeleton, LEVEL);
            SummonedZombies.mark(skeleton, player);
            level.addFreshEntity(skeleton);
            level.sendParticles(ParticleTypes.SOUL,
                    spot.x, spot.y + 1.0, spot.z, 12, 0.3, 0.5, 0.3, 0.02);
            spawned++;
        }
        // A partial summon, even a single mob, still counts as success.
        if (spawned == 0) {
            player.displayClientMessage(Component.translatable("message.powers.necromancy_no_room"), true);
            return false;
        }
        // The sound plays only when something spawned.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 0.6f, 1.4f);
        return true;
    }
}
