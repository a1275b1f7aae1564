package com.example.powers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Finds a free, non-lava spot near a caster, for teleport-like powers. */
final class SafeSpots {

    private SafeSpots() {
    }

    /**
     * Searches in 8 directions around the caster, starting with the view direction, on multiple radiuses and heights
     * (<i>radiuses</i>: 1.5, 2 and 2.5 blocks; <i>heights</i>: at the same height, 1 up and 1 down), nearest radius first.
     * The player to be teleported must be able to stand there (no block collision, no lava at the feet or below).
     *
     * @return a safe location for the player's feet, or {@code null} if everything around the caster is solid/lava.
     */
    static Vec3 findNear(ServerLevel level, ServerPlayer mover, Vec3 casterPos, Vec3 casterForward) {
        // Only the horizontal part of the view direction is used, so the search ring stays level
        // with the caster.
        Vec3 ahead = new Vec3(casterForward.x, 0.0, casterForward.z);
        if (ahead.lengthSqr() < 1.0e-6) {
            ahead = new Vec3(0.0, 0.0, 1.0); // no horizontal direction, fall back to a fixed one
        }
        ahead = ahead.normalize();
        double[] radii = {1.5, 2.0, 2.5};
        double[] yOffsets = {0.0, 1.0, -1.0}; // same height first, then one up, then one down
        // Radius is the outer loop, so every direction at 1.5 blocks is tried before any at 2
        // blocks. That is 3 radii × 8 directions × 3 heights = 72 candidates at most.
        for (double radius : radii) {
            for (int i = 0; i < 8; i++) {
                double angle = i * (Math.PI / 4);
                double directionX = Math.cos(angle);
                double directionZ = Math.sin(angle);
                // ahead.x/.z points straight forward (i == 0) and we sweep all 360 degrees around it in 45 degree steps.
                double x = ahead.x * directionX - ahead.z * directionZ;
                double z = ahead.x * directionZ + ahead.z * directionX;
                for (double yOffset : yOffsets) {
                    Vec3 candidate = casterPos.add(x * radius, yOffset, z * radius);
                    if (isSafe(level, mover, candidate)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isSafe(ServerLevel level, ServerPlayer mover, Vec3 feetPos) {
        // The mover's bounding box, shifted so that its feet are at feetPos.
        AABB standingBox = mover.getBoundingBox().move(feetPos.subtract(mover.position()));
        // The box is tested at the candidate spot, not at the mover's current position.
        if (!level.noCollision(mover, standingBox)) {
            return false;
        }
        // Lava in the feet block is rejected even when the box has no collision.
        BlockPos feetBlock = BlockPos.containing(feetPos);
        if (level.getFluidState(feetBlock).is(FluidTags.LAVA)) {
            return false;
        }
        // We only allow to fall 3 blocks, onto a block with a collision shape and with no lava on the way.
        for (int depth = 1; depth <= 3; depth++) {
            BlockPos below = feetBlock.below(depth);
            // Lava is checked before solidity, so lava anywhere above the first solid block
            // rejects the spot.
            if (level.getFluidState(below).is(FluidTags.LAVA)) {
                return false;
            }
            if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
                return true;
            }
        }
        // Nothing solid within 3 blocks below counts as unsafe.
        return false;
    }
}
