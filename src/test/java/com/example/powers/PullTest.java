/*
 * Counts fished items into PullData through ItemFishedEvent; reaching level 1 unlocks Pull, which
 * teleports the nearest player in range to just in front of the puller. Owning Teleportation
 * widens the range. The last test steps three progress counters across their level thresholds and
 * checks that the value lookups clamp at both ends.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

import org.junit.jupiter.api.Test;

class PullTest {
    @Test
    void fishingUnlocksPullWhichBringsTheNearestPlayerInFront() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
            ServerPlayer carl = host.join("Carl", 12.5, 12.5);
            ServerPlayer bob = host.join("Bob", 10.5, 10.5);
            List<ItemStack> two = List.of(new ItemStack(Items.COD), new ItemStack(Items.COD));
            // Four catches of two items make 8. The two empty catches below must each add one for
            // the total to reach the level-1 threshold of 10 used in the last test.
            for (int i = 0; i < 4; i++) NeoForge.EVENT_BUS.post(new ItemFishedEvent(dev, two));
            NeoForge.EVENT_BUS.post(new ItemFishedEvent(dev, List.of()));
            host.press(PowersClient.PULL_KEY);
            assertEquals("You don't have Pull.", TestHost.last(dev));
            NeoForge.EVENT_BUS.post(new ItemFishedEvent(dev, List.of()));
            assertEquals("Pull reached level 1!", TestHost.last(dev));
            host.press(PowersClient.PULL_KEY);
            // Bob at (10.5,10.5) is nearer than Carl at (12.5,12.5), so only Bob is pulled,
            // landing at (0.5, 1, 2.0) in front of Dev.
            assertEquals("Pulled Bob.", TestHost.last(dev));
            assertEquals("Dev pulled you.", TestHost.last(bob));
            assertEquals(2.0, bob.getZ(), 1e-9);
            assertEquals(0.5, bob.getX(), 1e-9);
            assertEquals(1, bob.getY());
            assertEquals(12.5, carl.getX());
        } finally {
            host.stop();
        }
    }

    @Test
    void pullSkipsFarAndDeepPlayersButTeleportationReachesFourChunks() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
            // 10 caught gives level 1, whose range reaches neither Far at x=40.5 nor Deep 10
            // blocks below.
            PullData.get(host.server).addCaught(dev.getUUID(), 10);
            ServerPlayer far = host.join("Far", 40.5, 0.5);
            ServerPlayer deep = host.join("Deep", 0.5, 5.5);
            deep.setPos(0.5, -9, 5.5);
            ServerPlayer out = host.join("Out", 80.5, 0.5);
            host.press(PowersClient.PULL_KEY);
            assertEquals("No player in range to pull.", TestHost.last(dev));
            PowerData.get(host.server).give(dev.getUUID(), Powers.TELEPORTATION);
            host.press(PowersClient.PULL_KEY);
            // With Teleportation, Far and Deep are both pulled, Deep rising to y=1, while Out at
            // x=80.5 stays out of range.
            assertEquals("Pulled 2 players.", TestHost.last(dev));
            assertEquals("Dev pulled you.", TestHost.last(far));
            assertEquals(1, deep.getY());
            assertEquals(80.5, out.getX());
        } finally {
            host.stop();
        }
    }

    /**
     * Applies each step in turn and appends the level after it, so the result is one digit per
     * step.
     */
    private static String levels(int[] steps, IntConsumer add, IntSupplier level) {
        StringBuilder s = new StringBuilder();
        for (int n : steps) {
            add.accept(n);
            s.append(level.getAsInt());
        }
        return s.toString();
    }

    @Test
    void progressLevelsTurnAtTheThresholdsAndTablesClamp() {
        UUID p = UUID.randomUUID();
        EndermanKillData ender = new EndermanKillData();
        PullData pull = new PullData();
        JumpKillData jump = new JumpKillData();
        // Running totals for Endermen 4,5,14,15,29,30,80 show levels turning at 5, 15 and 30. Pull
        // turns at 10, 25 and 50, and jump kills at 50, 100 and 200.
        assertEquals("0112233", levels(new int[] {4, 1, 9, 1, 14, 1, 50},
                n -> { for (int i = 0; i < n; i++) ender.addKill(p); }, () -> ender.levelOf(p)));
        assertEquals("0112233", levels(new int[] {9, 1, 14, 1, 24, 1, 100},
                n -> pull.addCaught(p, n), () -> pull.levelOf(p)));
        assertEquals("0112233", levels(new int[] {49, 1, 49, 1, 99, 1, 100},
                n -> jump.addKills(p, n), () -> jump.levelOf(p)));
        // Negative levels give 0, and levels past the top give the last value, for example 16 for
        // distanceOf(9).
        assertEquals(0, EndermanKillData.distanceOf(-1));
        assertEquals(12, EndermanKillData.distanceOf(2));
        assertEquals(16, EndermanKillData.distanceOf(9));
        assertEquals(0, PullData.chunkRadiusOf(-1));
        assertEquals(3, PullData.chunkRadiusOf(9));
        assertEquals(0, JumpKillData.launchSpeedOf(-2));
        assertEquals(1.8196, JumpKillData.launchSpeedOf(7));
    }
}
