/*
 * Exercises the telephone power through key presses, the picker screen, /telephone commands and
 * direct TelephoneRequests.request calls. request takes the caller, the target's id and a flag:
 * true brings the target to the caller, and false sends the caller to visit the target. A call
 * waits for accept or decline, and it can also be cancelled or expire. An accepted call raises the
 * caller's teleport count, from which TelephoneData derives a step and then a cooldown. With
 * Teleportation as well, a visit needs no answer and runs after a countdown that a hit cancels.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TelephoneTest {
    /**
     * Not final because one test swaps in a restarted host. JUnit makes a new instance per test by
     * default, so each test gets its own host, with Ann tied to the client and Bob 8 blocks away
     * on both axes.
     */
    TestHost host = new TestHost();
    final ServerPlayer ann = host.joinClient("Ann", 0.5, 0.5);
    final ServerPlayer bob = host.join("Bob", 8.5, 8.5);

    @AfterEach
    void stop() {
        host.stop();
    }

    void give(ServerPlayer player, Power... powers) {
        for (Power power : powers) PowerData.get(host.server).give(player.getUUID(), power);
    }

    /**
     * Posts a 1-point player attack by attacker; the tests use it to make victim count as recently
     * hit.
     */
    void hit(ServerPlayer victim, ServerPlayer attacker) {
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(victim,
                new DamageSource(DamageTypes.PLAYER_ATTACK, attacker), 1));
    }

    @Test
    void pickerBringsTheTargetOnceAccepted() {
        give(ann, Powers.TELEPHONE);
        // Starting from 4 teleports, the accepted call brings the count to 5, which is step 1.
        // cooldownTicksOf(1) is 4800 ticks, or 240 s, which gives the 4 min in the message and the
        // 240.0 s shown on the next try.
        TelephoneData.get(host.server).addTeleports(ann.getUUID(), 4);
        host.press(PowersClient.TELEPHONE_KEY);
        // The key opens a screen, and pressing its button sends the bring request and closes the
        // screen.
        Minecraft.getInstance().screen.button("Bring Bob").press();
        assertNull(Minecraft.getInstance().screen);
        assertEquals("Calling Bob to bring them here...", TestHost.last(ann));
        assertEquals("Ann wants to bring you to them. [Accept] [Decline]", TestHost.last(bob));
        host.command(bob, "/telephone accept");
        assertTrue(bob.position().distanceTo(ann.position()) < 3);
        assertEquals("Teleported!", TestHost.last(bob));
        assertTrue(TestHost.messages(ann).contains("Telephone cooldown is now 4 min."));
        assertEquals(5, TelephoneData.get(host.server).getTeleports(ann.getUUID()));
        TelephoneRequests.request(ann, bob.getUUID(), true);
        assertEquals("Telephone is on cooldown: 240.0 s left.", TestHost.last(ann));
    }

    @Test
    void declineCancelAndExpiryMoveNobody() {
        give(ann, Powers.TELEPHONE);
        host.command(bob, "/telephone decline");
        assertEquals("You have no incoming call.", TestHost.last(bob));
        host.command(ann, "/telephone cancel");
        assertEquals("You have no call to cancel.", TestHost.last(ann));
        TelephoneRequests.request(ann, bob.getUUID(), false);
        host.command(bob, "/telephone decline");
        assertEquals("Bob declined your call.", TestHost.last(ann));
        TelephoneRequests.request(ann, bob.getUUID(), false);
        host.command(ann, "/telephone cancel");
        assertEquals("The call was cancelled.", TestHost.last(bob));
        TelephoneRequests.request(ann, bob.getUUID(), false);
        // 599 ticks after the request Bob has seen nothing new; the 600th tick, 30 s at 20 ticks a
        // second, ends the call.
        host.tick(599);
        assertEquals("Ann wants to visit you. [Accept] [Decline]", TestHost.last(bob));
        host.tick(1);
        assertEquals("The call expired.", TestHost.last(ann));
        host.command(bob, "/telephone accept");
        assertEquals("You have no incoming call.", TestHost.last(bob));
        assertEquals(0.5, ann.getX());
        // None of decline, cancel or expiry moved Ann or left a cooldown, which is also why the
        // later requests in this test were not refused.
        assertEquals(0, PowerCooldowns.remainingTicks(ann, Powers.TELEPHONE));
    }

    @Test
    void refusals() {
        TelephoneRequests.request(ann, bob.getUUID(), true);
        assertEquals("You don't have Telephone.", TestHost.last(ann));
        give(ann, Powers.TELEPHONE);
        // Calling oneself and calling an id that no player has both get the same refusal.
        TelephoneRequests.request(ann, ann.getUUID(), true);
        assertEquals("That player can't be called.", TestHost.last(ann));
        TelephoneRequests.request(ann, UUID.randomUUID(), true);
        assertEquals("That player can't be called.", TestHost.last(ann));
        bob.setLevel(host.server.getLevel(Level.NETHER));
        TelephoneRequests.request(ann, bob.getUUID(), true);
        assertEquals("That player is in another dimension.", TestHost.last(ann));
        bob.setLevel(host.world);
        // This call is left open so the next two requests meet the busy checks: Ann is already
        // calling, and Bob is already being called.
        TelephoneRequests.request(ann, bob.getUUID(), true);
        TelephoneRequests.request(ann, bob.getUUID(), false);
        assertEquals("You already have a call going; /telephone cancel ends it.", TestHost.last(ann));
        ServerPlayer cy = host.join("Cy", 4.5, 4.5);
        give(cy, Powers.TELEPHONE);
        TelephoneRequests.request(cy, bob.getUUID(), true);
        assertEquals("Bob already has a call waiting.", TestHost.last(cy));
        // Bob hits Cy; 330 ticks (16.5 s) later, Cy is still refused and told that 44 s remain.
        hit(cy, bob);
        host.tick(330);
        TelephoneRequests.request(cy, ann.getUUID(), true);
        assertEquals("You were hit recently; wait 44 s.", TestHost.last(cy));
    }

    @Test
    void aHitOnAnEarlierServerDoesNotBlockACall() {
        give(ann, Powers.TELEPHONE);
        host.tick(100);
        hit(ann, bob);
        // restart keeps the save and the name-to-id map, so the rejoined Ann and the old bob field
        // still carry the same ids; the hit recorded before the restart must not block the call on
        // the new server.
        host = host.restart();
        ServerPlayer caller = host.join("Ann", 0.5, 0.5);
        host.join("Bob", 8.5, 8.5);
        TelephoneRequests.request(caller, bob.getUUID(), true);
        assertEquals("Calling Bob to bring them here...", TestHost.last(caller));
    }

    @Test
    void teleportationVisitsAfterCountdownUnlessHit() {
        ServerPlayer cy = host.join("Cy", -8.5, -8.5);
        give(ann, Powers.TELEPHONE, Powers.TELEPORTATION);
        give(cy, Powers.TELEPHONE, Powers.TELEPORTATION);
        TelephoneRequests.request(ann, bob.getUUID(), false);
        // With Teleportation, the visit starts a 15 s countdown at once instead of waiting for Bob
        // to accept.
        assertEquals("Teleporting to Bob in 15 seconds.", TestHost.last(ann));
        TelephoneRequests.request(cy, bob.getUUID(), false);
        assertEquals("Cy teleports to you in 15 seconds.", TestHost.last(bob));
        // Cy is hit at tick 100, so by tick 299 only Cy's visit has been cancelled and Ann is
        // still in place. At tick 300, 15 s in, Ann lands exactly on Bob while Cy never moves.
        host.tick(100);
        hit(cy, bob);
        host.tick(199);
        assertEquals("You were hit, so the call is cancelled.", TestHost.last(cy));
        assertEquals(0.5, ann.getX());
        host.tick(1);
        assertEquals(0, bob.position().distanceTo(ann.position()));
        assertEquals("Teleported!", TestHost.last(ann));
        assertEquals(-8.5, cy.getX());
    }

    @Test
    void stepsAndCooldownClamps() {
        TelephoneData data = TelephoneData.get(host.server);
        UUID id = ann.getUUID();
        for (int[] c : new int[][] {{4, 0}, {5, 1}, {14, 1}, {15, 2}, {39, 2}, {40, 3}}) {
            // Adds the difference so the total becomes exactly c[0]. The pairs pin the edge of
            // each step: 5, 15 and 40 teleports start steps 1, 2 and 3.
            data.addTeleports(id, c[0] - data.getTeleports(id));
            assertEquals(c[1], data.stepOf(id));
        }
        // Steps below 0 cost the same as step 0 and steps above 3 the same as step 3, running from
        // 6000 ticks (5 min) down to 1200 (1 min).
        assertArrayEquals(new int[] {6000, 6000, 4800, 3600, 1200, 1200},
                IntStream.rangeClosed(-1, 4).map(TelephoneData::cooldownTicksOf).toArray());
    }
}
