/*
 * Checks how Blink unlocks through enderman kills credited to the player, how it moves the player
 * along their facing and stops short of walls, and how its cooldown works. It also checks that the
 * menu's buttons and raw distance requests choose the blink distance, within the power's maximum
 * and only with Teleportation. The chosen distance must survive a server restart.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BlinkTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host and client player,
     * and the AfterEach method stops whichever host the field holds at the end.
     */
    TestHost host = new TestHost();
    ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Posts death events directly, each credited to dev through a player-attack source.
     */
    private void kill(EntityType<?> type, int times) {
        for (int i = 0; i < times; i++) NeoForge.EVENT_BUS.post(new LivingDeathEvent(
                (net.minecraft.world.entity.LivingEntity) type.create(host.world),
                new DamageSource(DamageTypes.PLAYER_ATTACK, dev)));
    }

    private void request(int value) {
        PacketDistributor.sendToServer(new BlinkSettingRequestPayload(value));
    }

    @Test
    void fiveEndermanKillsUnlockBlinkWhichStepsBackOutOfWalls() {
        // Neither a zombie kill nor an enderman killed by a zombie counts, so the four kills after
        // them still leave Blink locked, and the fifth unlocks it.
        kill(EntityType.ZOMBIE, 1);
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(EntityType.ENDERMAN.create(host.world),
                new DamageSource(DamageTypes.MOB_ATTACK, EntityType.ZOMBIE.create(host.world))));
        kill(EntityType.ENDERMAN, 4);
        host.press(PowersClient.BLINK_KEY);
        assertEquals("You don't have Blink.", TestHost.last(dev));
        kill(EntityType.ENDERMAN, 1);
        assertEquals("Blink reached level 1!", TestHost.last(dev));

        // A wall at x 0, y 1 to 2, z 4 to 9 blocks every landing spot in front of the player, so
        // the blink is refused and z stays at 0.5.
        host.fill(0, 1, 4, 0, 2, 9, Blocks.STONE);
        host.press(PowersClient.BLINK_KEY);
        assertEquals("No room to blink there.", TestHost.last(dev));
        assertEquals(0.5, dev.getZ());
        // Clearing z 4 to 7 leaves stone at z 8 and 9. The blink from z 0.5 then lands at 7.5, the
        // last free block before the wall.
        host.fill(0, 1, 4, 0, 2, 7, Blocks.AIR);
        host.press(PowersClient.BLINK_KEY);
        assertEquals(7.5, dev.getZ(), 1e-9);
        host.press(PowersClient.BLINK_KEY);
        assertTrue(TestHost.last(dev).startsWith("Blink is on cooldown: "));
        // Waits out the cooldown started by the blink that just succeeded.
        host.tick(240);
        // A yaw of 180 faces negative z, so this blink goes back past the start point, and y stays
        // at 1.
        dev.setYRot(180);
        host.press(PowersClient.BLINK_KEY);
        assertEquals(-0.5, dev.getZ(), 1e-9);
        assertEquals(1, dev.getY());
    }

    @Test
    void menuButtonsChooseTheDistanceBlinkUses() {
        // Teleportation is what lets the player choose a distance; the five enderman kills then
        // unlock Blink.
        PowerData.get(host.server).give(dev.getUUID(), Powers.TELEPORTATION);
        kill(EntityType.ENDERMAN, 5);
        host.press(PowersClient.MENU_KEY);
        GuiGraphics g = null;
        // Three presses of the minus button take the distance from 9 down to 6. g keeps the last
        // render, so its drawn strings can be checked afterwards.
        for (int i = 0; i < 3; i++) {
            Minecraft.getInstance().screen.button("-").press();
            Minecraft.getInstance().screen.render(g = new GuiGraphics(), 0, 0, 0);
        }
        assertEquals("Blink distance set to 6 blocks.", TestHost.last(dev));
        assertTrue(g.strings().contains("Blink distance: 6 of 9"));
        Minecraft.getInstance().setScreen(null);
        host.press(PowersClient.BLINK_KEY);
        // Facing positive z from 0.5, the chosen 6 blocks land the player at 6.5.
        assertEquals(6.5, dev.getZ(), 1e-9);
    }

    @Test
    void distanceRequestsAreClampedNeedTeleportationAndPersist() {
        kill(EntityType.ENDERMAN, 5);
        // Without Teleportation the request has no effect, and the client state stays at its
        // zeros.
        request(5);
        assertEquals(0, BlinkClientState.chosen() + BlinkClientState.max());
        PowerData.get(host.server).give(dev.getUUID(), Powers.TELEPORTATION);
        // A request of 0 changes nothing, but the current state still comes back, showing the
        // default choice of 9.
        request(0);
        assertEquals(9, BlinkClientState.chosen());
        request(4);
        // 50 is above the maximum and is clamped to 9.
        request(50);
        assertEquals("Blink distance set to 9 blocks.", TestHost.last(dev));
        request(4);
        // After the 4 is set, neither 0 nor -3 changes it.
        request(0);
        request(-3);
        assertEquals(4, BlinkClientState.chosen());
        assertEquals(9, BlinkClientState.max());

        // After a restart the earlier choice of 4 is still there, so it is saved with the world
        // data.
        host = host.restart();
        dev = host.joinClient("Dev", 0.5, 0.5);
        request(0);
        assertEquals(4, BlinkClientState.chosen());
    }
}
