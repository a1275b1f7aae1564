/*
 * Drives the Megaminer power through a running host: break events posted on the NeoForge bus add
 * to a per-player mined count in MegaminerData, crossing a threshold raises the level, and
 * pressing the client key clears a cube of blocks and starts a cooldown. JUnit builds a new
 * instance for each test, so each test gets its own host with Ann at (0.5, 0.5). The AfterEach
 * method shuts that host down. Block checks read layer y=0, where the cleared cube is visible.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MegaminerTest {
    final TestHost host = new TestHost();
    /**
     * Key presses from host.press arrive as Ann's, because she is the player joined with
     * joinClient; the assertions read her messages.
     */
    final ServerPlayer ann = host.joinClient("Ann", 0.5, 0.5);
    final UUID id = ann.getUUID();
    final MegaminerData data = MegaminerData.get(host.server);

    @AfterEach
    void stop() {
        host.stop();
    }

    void mine(Block block, int times) {
        for (int i = 0; i < times; i++) {
            // The event is posted directly, so no block at (5,1,5) is removed; only the listeners
            // that count mined blocks react.
            NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(host.world, new BlockPos(5, 1, 5),
                    block.defaultBlockState(), ann));
        }
    }

    Block at(int x, int z) {
        // Reads y=0 only, so each assertion checks one column of the cleared cube.
        return host.world.getBlockState(new BlockPos(x, 0, z)).getBlock();
    }

    @Test
    void minedBlocksUnlockACubeMinedWithM() {
        // 499 breaks is one short of the 500-block level-1 threshold, so the key press is refused
        // as not owned.
        mine(Blocks.STONE, 499);
        host.press(PowersClient.MEGAMINER_KEY);
        assertEquals("You don't have Megaminer.", TestHost.last(ann));
        // The 500th break sends the level-up message and then the size message, which is why the
        // size line is the last one.
        mine(Blocks.STONE, 1);
        assertTrue(TestHost.messages(ann).contains("Megaminer reached level 1!"));
        assertEquals("Megaminer now mines 5x5x5 blocks.", TestHost.last(ann));
        host.press(PowersClient.MEGAMINER_KEY);
        // At level 1 the cube spans 2 blocks each way from the player at (0,0): (-2,2) and (2,-2)
        // are cleared, while (3,0) and (0,-3) stay stone, giving 5 blocks per side.
        assertEquals(Blocks.AIR, at(-2, 2));
        assertEquals(Blocks.AIR, at(2, -2));
        assertEquals(Blocks.STONE, at(3, 0));
        assertEquals(Blocks.STONE, at(0, -3));
        // Read straight after activation, with no tick run, so the cooldown shows 599.
        assertEquals(599, PowerCooldowns.remainingTicks(ann, Powers.MEGAMINER));
    }

    @Test
    void placedBlocksCropsAndCreativeDontCount() {
        // Owning the power is not enough; the mined count still gates activation, as the locked
        // message at the end shows.
        PowerData.get(host.server).give(id, Powers.MEGAMINER);
        BlockPos pos = new BlockPos(5, 1, 5);
        // A block placed at a spot does not count when broken there; the second break of the same
        // spot counts, so the mark covers one break only.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(host.world, pos, Blocks.DIRT.defaultBlockState(), ann));
        mine(Blocks.DIRT, 1);
        assertEquals(0, data.getMined(id));
        mine(Blocks.DIRT, 1);
        mine(Blocks.WHEAT, 1);
        assertEquals(1, data.getMined(id));
        // Placing and breaking in creative adds nothing, and the survival break after it brings
        // the total from 1 to 2.
        ann.setGameMode(GameType.CREATIVE);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(host.world, pos, Blocks.DIRT.defaultBlockState(), ann));
        mine(Blocks.DIRT, 1);
        ann.setGameMode(GameType.SURVIVAL);
        mine(Blocks.DIRT, 1);
        assertEquals(2, data.getMined(id));
        Powers.tryActivate(ann, Powers.MEGAMINER);
        // 500 needed minus 2 counted leaves 498.
        assertEquals("Megaminer is locked: mine 498 more blocks.", TestHost.last(ann));
    }

    @Test
    void thresholdsRadiiAndToggleAvailability() {
        // Requests 1 and 2 turn on aim and pathway, which the next assertion confirms.
        MinerSettings.handleRequest(ann, 1);
        MinerSettings.handleRequest(ann, 2);
        MinerSettings settings = MinerSettings.get(host.server);
        assertTrue(settings.aimEnabled(id) && settings.pathEnabled(id));
        // Pairs of {mined count, expected level}: levels turn at 500, 1000 and 1500. Counts only
        // grow, so the while loop just tops up from the previous pair.
        for (int[] c : new int[][] {{499, 0}, {500, 1}, {999, 1}, {1000, 2}, {1499, 2}, {1500, 3}}) {
            while (data.getMined(id) < c[0]) data.addMined(id);
            assertEquals(c[1], data.levelOf(id));
        }
        // radiusOf for levels -1 to 4 gives 0,0,2,3,4,4: nothing below level 1, and level 4 stays
        // at radius 4 like level 3.
        assertArrayEquals(new int[] {0, 0, 2, 3, 4, 4},
                IntStream.rangeClosed(-1, 4).map(MegaminerData::radiusOf).toArray());
    }

    @Test
    void maxLevelAimsAndMinemasterWidensAndDigsToTheBestOre() {
        while (data.levelOf(id) < 3) data.addMined(id);
        // At level 3 the cube lands around this dirt ahead of the player: (4,8) and (-4,15) are
        // cleared while (0,7) and the player's own column (0,0) stay, matching radius 4 around
        // x=0, z=12.
        host.world.setBlock(new BlockPos(0, 2, 12), Blocks.DIRT.defaultBlockState(), 3);
        host.press(PowersClient.MEGAMINER_KEY);
        assertEquals(Blocks.AIR, at(4, 8));
        assertEquals(Blocks.AIR, at(-4, 15));
        assertEquals(Blocks.STONE, at(0, 7));
        assertEquals(Blocks.STONE, at(0, 0));

        PowerData.get(host.server).give(id, Powers.MINEMASTER);
        host.world.setBlock(new BlockPos(-10, 0, -10), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        host.world.setBlock(new BlockPos(-6, 0, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        // Button labels show the current state, so pressing "Miner's Aim: on" turns aim off for
        // the next press.
        host.press(PowersClient.MENU_KEY);
        Minecraft.getInstance().screen.button("Miner's Aim: on").press();
        // 600 ticks outlast the 599-tick cooldown left by the first press.
        host.tick(600);
        // The first press cleared this dirt, so it is placed again.
        host.world.setBlock(new BlockPos(0, 2, 12), Blocks.DIRT.defaultBlockState(), 3);
        host.press(PowersClient.MEGAMINER_KEY);
        // With Minemaster the cube around the player reaches x=5 but not x=6. The diamond cell
        // (-10,-10) and (-5,-5) on the diagonal toward it are cleared, while the nearer iron ore
        // stays, so the diamond is chosen over the closer ore.
        assertEquals(Blocks.AIR, at(5, 5));
        assertEquals(Blocks.AIR, at(5, -4));
        assertEquals(Blocks.STONE, at(6, 0));
        assertEquals(Blocks.STONE, at(0, -5));
        assertEquals(Blocks.AIR, at(-5, -5));
        assertEquals(Blocks.AIR, at(-10, -10));
        assertEquals(Blocks.IRON_ORE, at(-6, 0));
        assertEquals("Dug a path to Diamond Ore.", TestHost.last(ann));
    }
}
