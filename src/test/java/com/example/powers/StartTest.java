/*
 * Smoke test: the host registers the "key.powers.menu" mapping, and a Blink key press from the
 * client player reaches the server, which refuses it because he lacks the power.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void hostLoadsTheModAndAKeyPressReachesTheServer() {
        TestHost host = new TestHost();
        ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
        assertNotNull(KeyMapping.byName("key.powers.menu"));
        host.press(PowersClient.BLINK_KEY);
        assertEquals("You don't have Blink.", TestHost.last(dev));
        host.stop();
    }
}
