/*
 * Runs the /power give and /power take commands, plus their /powergive and /powertake aliases,
 * through host.command, which returns 1 on success and 0 on failure. The checks cover the
 * creative-mode requirement, the messages sent to both players, upper-case power names, unknown
 * names, granting to oneself and tab completion.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class PowerCommandsTest {
    @Test
    void creativePlayerGrantsAndRevokesAndTheTargetIsTold() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.join("Dev", 0.5, 0.5);
            ServerPlayer alex = host.join("Alex", 3.5, 0.5);
            PowerData data = PowerData.get(host.server);

            // In survival the command fails and Alex gets nothing.
            assertEquals(0, host.command(dev, "/power give Alex fireball"));
            assertEquals("You must be in creative mode to give powers.", TestHost.last(dev));
            host.command(dev, "/powertake Alex fireball");
            assertEquals("You must be in creative mode to take powers.", TestHost.last(dev));
            assertFalse(data.has(alex.getUUID(), Powers.FIREBALL));

            dev.setGameMode(GameType.CREATIVE);
            assertEquals(1, host.command(dev, "/power give Alex fireball"));
            assertEquals("Gave Fireball to Alex.", TestHost.last(dev));
            assertEquals("You received Fireball from Dev.", TestHost.last(alex));
            assertTrue(data.has(alex.getUUID(), Powers.FIREBALL));
            assertEquals(0, host.command(dev, "/powergive Alex fireball"));
            assertEquals("Alex already has Fireball.", TestHost.last(dev));

            // Power names are matched regardless of case.
            assertEquals(1, host.command(dev, "/powertake Alex FIREBALL"));
            assertEquals("Took Fireball from Alex.", TestHost.last(dev));
            assertEquals("You lost Fireball; taken by Dev.", TestHost.last(alex));
            assertFalse(data.has(alex.getUUID(), Powers.FIREBALL));
            assertEquals(0, host.command(dev, "/power take Alex fireball"));
            assertEquals("Alex doesn't have Fireball.", TestHost.last(dev));

            // An unknown power must send Alex nothing, so his message count stays the same.
            int before = TestHost.messages(alex).size();
            host.command(dev, "/power give Alex laser");
            assertEquals("Unknown power: laser", TestHost.last(dev));
            assertEquals(before, TestHost.messages(alex).size());

            // Granting to oneself yields only the sender's confirmation, exactly one new message.
            int own = TestHost.messages(dev).size();
            assertEquals(1, host.command(dev, "/powergive Dev blink"));
            assertEquals(List.of("Gave Blink to Dev."), TestHost.messages(dev).subList(own, own + 1));
            assertEquals(own + 1, TestHost.messages(dev).size());

            // Completing the prefix "su" offers just the two summon powers, in this order.
            assertEquals(List.of("summon_zombie", "summon_skeleton"), host.server.getCommands().getDispatcher()
                    .getCompletions("power give Dev su", new CommandSourceStack(host.server, dev)));
        } finally {
            host.stop();
        }
    }
}
