/*
 * Checks the X-ray power: counting mined ores through posted break events, unlocking levels, and
 * the coloured outlines the client draws around ore blocks within range. mine posts break events
 * at a fixed spot, so only the block type and the miner matter. put swaps blocks in the floor.
 * frame lets 20 server ticks pass, then asks the client for the line boxes of one frame seen from
 * the origin.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.VertexConsumer.LineBox;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class XrayTest {
    final TestHost host = new TestHost();
    final ServerPlayer ann = host.joinClient("Ann", 0.5, 0.5);

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * The position is the same each time; the event carries only the state of block and Ann as the
     * miner.
     */
    void mine(Block block, int times) {
        for (int i = 0; i < times; i++) {
            NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(host.world, new BlockPos(0, 9, 0), block.defaultBlockState(), ann));
        }
    }

    void put(int x, int z, Block block) {
        host.world.setBlock(new BlockPos(x, 0, z), block.defaultBlockState(), 3);
    }

    List<LineBox> frame() {
        host.tick(20);
        return Minecraft.getInstance().renderFrame(Vec3.ZERO);
    }

    @Test
    void minedOresGiveRangeAndOutlinesInTheirColour() {
        // The ores lie 3 (iron), 6 (diamond), 7 (gold) and 15 (coal) blocks from the origin along
        // one axis, so a range of 6 reaches only the first two.
        put(3, 0, Blocks.IRON_ORE);
        put(0, -6, Blocks.DIAMOND_ORE);
        put(7, 0, Blocks.GOLD_ORE);
        put(-15, 0, Blocks.COAL_ORE);
        mine(Blocks.IRON_ORE, 19);
        assertTrue(frame().isEmpty());
        // The deepslate variant counts as the 20th iron ore and unlocks level 1.
        mine(Blocks.DEEPSLATE_IRON_ORE, 1);
        assertTrue(TestHost.messages(ann).contains("X-Ray reached level 1!"));
        assertEquals("X-ray range is now 6 blocks.", TestHost.last(ann));
        List<LineBox> boxes = frame();
        assertEquals(2, boxes.size());
        // The box reaches a little past the block's x span of 3 to 4, so it is found by
        // overlapping those edges; its top sits 0.002 above the block's top at y 1.
        LineBox iron = boxes.stream().filter(b -> b.minX() < 3 && b.maxX() > 4).findFirst().orElseThrow();
        assertEquals(0xE8 / 255f, iron.red(), 1e-6);
        assertEquals(0xB8 / 255f, iron.green(), 1e-6);
        assertEquals(0.002, iron.maxY() - 1, 1e-9);
        LineBox diamond = boxes.stream().filter(b -> b.minZ() < -6 && b.maxZ() > -5).findFirst().orElseThrow();
        assertEquals(0x40 / 255f, diamond.red(), 1e-6);

        put(3, 0, Blocks.STONE);
        // Rendered with no ticks in between, the replaced iron already drops out, which leaves the
        // diamond.
        assertEquals(1, Minecraft.getInstance().renderFrame(Vec3.ZERO).size());
        PowerData.get(host.server).give(ann.getUUID(), Powers.MINEMASTER);
        // Giving Minemaster raises the count from one box to three.
        assertEquals(3, frame().size());
    }

    @Test
    void stagesUnlockInOrderAndRangesClamp() {
        // Ores mined in creative mode don't count.
        ann.setGameMode(GameType.CREATIVE);
        mine(Blocks.IRON_ORE, 20);
        ann.setGameMode(GameType.SURVIVAL);
        mine(Blocks.IRON_ORE, 19);
        // Diamond, debris and gold counts made before the iron stage is done still leave the level
        // at 0. The 20th iron then jumps straight to level 3.
        mine(Blocks.DEEPSLATE_DIAMOND_ORE, 10);
        mine(Blocks.ANCIENT_DEBRIS, 5);
        mine(Blocks.GOLD_ORE, 5);
        assertEquals(0, XrayData.get(host.server).levelOf(ann.getUUID()));
        mine(Blocks.IRON_ORE, 1);
        assertEquals("X-ray range is now 12 blocks.", TestHost.last(ann));
        assertTrue(TestHost.messages(ann).contains("X-Ray reached level 3!"));
        // The ranges for levels -1 to 4 are 0 below level 1, then 6, 9 and 12, and 12 again above
        // level 3.
        assertArrayEquals(new int[] {0, 0, 6, 9, 12, 12},
                IntStream.rangeClosed(-1, 4).map(XrayData::rangeOf).toArray());
    }
}
