/*
 * Checks that a power only fires when owned and off cooldown, that a cooldown runs about five
 * seconds and is reported in tenths of a second, that logging out clears it, and that a press
 * refused for a lock starts no cooldown.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.LargeFireball;

import org.junit.jupiter.api.Test;

class CooldownsTest {
    /**
     * Counts the large fireballs in the world, one for each Fireball use that went through.
     */
    private static int fireballs(TestHost host) {
        return (int) host.world.getAllEntities().stream().filter(e -> e instanceof LargeFireball).count();
    }

    @Test
    void ownershipAndCooldownGateActivationUntilLogout() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
            host.press(PowersClient.FIREBALL_KEY);
            assertEquals("You don't have Fireball.", TestHost.last(dev));
            assertEquals(0, fireballs(host));

            PowerData.get(host.server).give(dev.getUUID(), Powers.FIREBALL);
            host.press(PowersClient.FIREBALL_KEY);
            assertEquals(1, fireballs(host));
            // 69 ticks after the first shot, 1.5 s are left. After 28 more ticks, 0.1 s remain.
            host.tick(69);
            host.press(PowersClient.FIREBALL_KEY);
            assertEquals("Fireball is on cooldown: 1.5 s left.", TestHost.last(dev));
            host.tick(28);
            host.press(PowersClient.FIREBALL_KEY);
            assertEquals("Fireball is on cooldown: 0.1 s left.", TestHost.last(dev));
            // The very next press fires, so the cooldown has run out by then.
            host.press(PowersClient.FIREBALL_KEY);
            assertEquals(2, fireballs(host));
            // This press starts a cooldown right before logout.
            host.press(PowersClient.FIREBALL_KEY);

            host.server.getPlayerList().remove(dev);
            dev = host.joinClient("Dev", 0.5, 0.5);
            // After logging back in the fireball fires at once, so logout clears cooldowns.
            host.press(PowersClient.FIREBALL_KEY);
            assertEquals(3, fireballs(host));

            PowerData.get(host.server).give(dev.getUUID(), Powers.SUMMON);
            host.press(PowersClient.SUMMON_KEY);
            host.press(PowersClient.SUMMON_KEY);
            assertEquals("Summon is locked: kill 50 more zombies.", TestHost.last(dev));
            // Refused presses on a locked power leave no cooldown behind.
            assertEquals(0, PowerCooldowns.remainingTicks(dev, Powers.SUMMON));
        } finally {
            host.stop();
        }
    }
}
