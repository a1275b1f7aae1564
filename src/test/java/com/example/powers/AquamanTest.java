/*
 * Checks that the Aquaman power gives water breathing and dolphin's grace to its owner while they
 * stand in water, and that both effects are gone once the water is replaced with air.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class AquamanTest {
    @Test
    void waterGivesBreathingAndGraceThatLapseOnLeaving() {
        TestHost host = new TestHost();
        try {
            ServerPlayer p = host.join("Steve", 0.5, 0.5);
            // Alex stands in the same water without the power, so it is the control for the
            // ownership check.
            ServerPlayer other = host.join("Alex", 2.5, 0.5);
            PowerData.get(host.server).give(p.getUUID(), Powers.AQUAMAN);
            // Spans x 0 to 2 at y 1 and z 0, covering the blocks of both players, who stand at x
            // 0.5 and 2.5.
            host.fill(0, 1, 0, 2, 1, 0, Blocks.WATER);
            host.tick(20);
            assertTrue(p.hasEffect(MobEffects.WATER_BREATHING));
            assertTrue(p.hasEffect(MobEffects.DOLPHINS_GRACE));
            assertFalse(other.hasEffect(MobEffects.WATER_BREATHING));
            host.fill(0, 1, 0, 2, 1, 0, Blocks.AIR);
            // Both effects must be gone within these sixty ticks out of water, so they cannot
            // outlast that long after leaving.
            host.tick(60);
            assertFalse(p.hasEffect(MobEffects.WATER_BREATHING));
            assertFalse(p.hasEffect(MobEffects.DOLPHINS_GRACE));
        } finally {
            host.stop();
        }
    }
}
