/*
 * Checks the combat-log rule. A qualifying hit from another player puts the victim in combat, and
 * the state runs out after about thirty seconds. Logging out while in combat drops the player to
 * half a heart at their next login, even across a restart, and the penalty is given only once.
 * Dying first, or having the server stop without a logout, spares the player. A second test sorts
 * damage sources into those that start combat and those that do not.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.Test;

class CombatLogTest {
    private static final String PENALTY = "You logged out in combat, so your health is down to half a heart.";

    /**
     * Posts a two-point incoming-damage event straight to the bus, as if the source had struck.
     */
    private static void hit(ServerPlayer victim, DamageSource source) {
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(victim, source, 2));
    }

    /**
     * Joins a second player holding an iron sword in the main hand, a hit that counts as combat.
     */
    private static ServerPlayer swordsman(TestHost host, String name) {
        ServerPlayer player = host.join(name, 2.5, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        return player;
    }

    @Test
    void loggingOutInCombatCostsHealthAtTheNextLogin() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.join("Dev", 0.5, 0.5);
            ServerPlayer alex = swordsman(host, "Alex");
            hit(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, alex));
            assertTrue(CombatLog.isInCombat(dev));
            assertEquals("You are in combat! Don't log out.", TestHost.last(dev));
            // The state lasts past 599 ticks and is over before 619, so it ends in that window
            // after the hit.
            host.tick(599);
            assertTrue(CombatLog.isInCombat(dev));
            host.tick(20);
            assertFalse(CombatLog.isInCombat(dev));
            assertEquals("You are no longer in combat.", TestHost.last(dev));

            // Dev is removed from the player list while in combat, which acts as the logout.
            hit(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, alex));
            host.server.getPlayerList().remove(dev);
            host = host.restart();
            dev = host.join("Dev", 0.5, 0.5);
            // 1.0 health is half a heart, applied at the first login after the restart.
            assertEquals(1.0F, dev.getHealth());
            assertEquals(PENALTY, TestHost.last(dev));

            // A second login brings full health, so the penalty is given once.
            host.server.getPlayerList().remove(dev);
            dev = host.join("Dev", 0.5, 0.5);
            assertEquals(dev.getMaxHealth(), dev.getHealth());

            // Alex has to join again because the restart replaced the old host and its players.
            alex = swordsman(host, "Alex");
            hit(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, alex));
            // Dying while in combat clears the state, so the logout after it brings no penalty.
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, alex)));
            host.server.getPlayerList().remove(dev);
            dev = host.join("Dev", 0.5, 0.5);
            assertEquals(dev.getMaxHealth(), dev.getHealth());

            // Here the host restarts without removing dev first, and no penalty follows; only an
            // actual logout while in combat costs health.
            hit(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, alex));
            host = host.restart();
            dev = host.join("Dev", 0.5, 0.5);
            assertEquals(dev.getMaxHealth(), dev.getHealth());
            assertFalse(TestHost.messages(dev).contains(PENALTY));
        } finally {
            host.stop();
        }
    }

    @Test
    void onlyQualifyingHitsFromAnotherPlayerStartCombat() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.join("Dev", 0.5, 0.5);
            ServerPlayer alex = host.join("Alex", 2.5, 0.5);
            // Two fireballs from the same owner differ only in the tag, which marks the one that
            // counts.
            LargeFireball ghastBall = new LargeFireball(host.world, alex, Vec3.ZERO, 1);
            LargeFireball powerBall = new LargeFireball(host.world, alex, Vec3.ZERO, 1);
            powerBall.addTag("powers_fireball");
            Zombie wild = EntityType.ZOMBIE.create(host.world);
            Zombie summoned = EntityType.ZOMBIE.create(host.world);
            // Marks the zombie as Alex's summon, so its attacks count as Alex's.
            SummonedZombies.mark(summoned, alex);
            Arrow healing = EntityType.ARROW.create(host.world);
            healing.setOwner(alex);
            healing.setPotionContents(new PotionContents(List.of(new MobEffectInstance(MobEffects.REGENERATION, 100))));
            Arrow poison = EntityType.ARROW.create(host.world);
            poison.setOwner(alex);
            poison.setPotionContents(new PotionContents(List.of(new MobEffectInstance(MobEffects.POISON, 100))));

            // Hits that must not start combat: an untagged fireball, a wild zombie, an arrow that
            // only heals, and a bare-handed punch.
            List<DamageSource> none = List.of(
                    new DamageSource(DamageTypes.FIREBALL, ghastBall, alex),
                    new DamageSource(DamageTypes.MOB_ATTACK, wild),
                    new DamageSource(DamageTypes.ARROW, healing, alex),
                    new DamageSource(DamageTypes.PLAYER_ATTACK, alex));
            List<DamageSource> combat = List.of(
                    new DamageSource(DamageTypes.FIREBALL, powerBall, alex),
                    new DamageSource(DamageTypes.MOB_ATTACK, summoned),
                    new DamageSource(DamageTypes.ARROW, poison, alex));
            for (DamageSource source : none) {
                hit(dev, source);
                assertFalse(CombatLog.isInCombat(dev));
            }
            // A sword held only in the off hand does not count.
            alex.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_SWORD));
            hit(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, alex));
            assertFalse(CombatLog.isInCombat(dev));
            dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
            // Dev hitting himself with a sword does not count either.
            hit(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, dev));
            assertFalse(CombatLog.isInCombat(dev));

            for (DamageSource source : combat) {
                hit(dev, source);
                assertTrue(CombatLog.isInCombat(dev));
                // Each death clears the combat state, so the next source starts from a clean
                // state.
                NeoForge.EVENT_BUS.post(new LivingDeathEvent(dev, source));
            }
            // An axe in the main hand counts just as a sword does.
            alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
            hit(dev, new DamageSource(DamageTypes.PLAYER_ATTACK, alex));
            assertTrue(CombatLog.isInCombat(dev));
        } finally {
            host.stop();
        }
    }
}
