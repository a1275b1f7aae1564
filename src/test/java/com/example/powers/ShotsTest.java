/*
 * Checks Fireball and Homing with Dev at (0.5,0.5) and Bob 10 blocks along +z. The Fireball key
 * spawns a tagged LargeFireball owned by Dev at eye height and starts a cooldown, and a hit from
 * it puts the victim in combat. Homing steers an arrow shot by Dev toward the player he looks at,
 * then cools down so later arrows fly straight.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShotsTest {
    final TestHost host = new TestHost();
    final ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
    final ServerPlayer bob = host.join("Bob", 0.5, 10.5);

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void grantedFireballFliesFromTheEyesAndPutsItsVictimInCombat() {
        PowerData.get(host.server).give(dev.getUUID(), Powers.FIREBALL);
        host.press(PowersClient.FIREBALL_KEY);
        LargeFireball ball = (LargeFireball) host.world.getAllEntities().stream()
                .filter(e -> e instanceof LargeFireball).findFirst().orElseThrow();
        assertTrue(ball.getTags().contains("powers_fireball"));
        assertSame(dev, ball.getOwner());
        // Feet at y=1 plus eye height 1.62 gives 2.62.
        assertEquals(2.62, ball.getY(), 1e-6);
        // The ball starts ahead of Dev along +z, toward Bob.
        assertTrue(ball.getZ() > 0.5);
        assertEquals(99, PowerCooldowns.remainingTicks(dev, Powers.FIREBALL));
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(bob,
                new DamageSource(DamageTypes.FIREBALL, ball, dev), 6));
        assertEquals("You are in combat! Don't log out.", TestHost.last(bob));
        assertTrue(CombatLog.isInCombat(bob));
    }

    private Arrow shoot() {
        Arrow arrow = EntityType.ARROW.create(host.world);
        arrow.setOwner(dev);
        arrow.setPos(dev.getEyePosition());
        // The arrow moves only along +x, so any z motion later has to come from homing.
        arrow.setDeltaMovement(1, 0, 0);
        host.world.addFreshEntity(arrow);
        return arrow;
    }

    @Test
    void homingCurvesAShotTowardThePlayerLookedAtThenCoolsDown() {
        PowerData.get(host.server).give(dev.getUUID(), Powers.HOMING);
        // Yaw 180 faces -z, away from Bob, so this arrow has no target and the cooldown stays at
        // 0.
        dev.setYRot(180);
        Arrow away = shoot();
        assertEquals(0, PowerCooldowns.remainingTicks(dev, Powers.HOMING));
        dev.setYRot(0);
        Arrow homing = shoot();
        // Facing Bob, the first arrow is steered and starts the cooldown, so the arrow shot right
        // after it keeps flying straight.
        Arrow late = shoot();
        host.tick(1);
        assertEquals(99, PowerCooldowns.remainingTicks(dev, Powers.HOMING));
        assertTrue(homing.getDeltaMovement().z > 0.1);
        assertEquals(0, away.getDeltaMovement().z);
        assertEquals(0, late.getDeltaMovement().z);
    }
}
