/*
 * Checks the kill counts that unlock Jump and Hunter. Jump counts only direct kills made while a
 * mace is in the main hand, and two player kills unlock it, giving a high jump and one safe
 * landing. Hunter counts player kills made by someone other than the player, and its use gives
 * strength and speed, plus night vision at higher levels.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JumpHunterTest {
    final TestHost host = new TestHost();
    /**
     * A client-joined dev can press keys. Bob is a second player kept only as a victim.
     */
    final ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
    final ServerPlayer bob = host.join("Bob", 3.5, 0.5);

    @AfterEach
    void stop() {
        host.stop();
    }

    private void kill(LivingEntity victim, DamageSource source) {
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, source));
    }

    private DamageSource hit() {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, dev);
    }

    /**
     * Posts a 20-block fall and returns the damage multiplier the handlers leave on it.
     */
    private float land() {
        return NeoForge.EVENT_BUS.post(new LivingFallEvent(dev, 20, 1)).getDamageMultiplier();
    }

    @Test
    void twoMacePlayerKillsUnlockJumpWithOneSafeLanding() {
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.MACE));
        // One player kill with a mace is not enough; the second unlocks level 1.
        kill(bob, hit());
        host.press(PowersClient.JUMP_KEY);
        assertEquals("You don't have Jump.", TestHost.last(dev));
        kill(bob, hit());
        assertTrue(TestHost.messages(dev).contains("Jump reached level 1!"));
        assertTrue(TestHost.messages(dev).contains("You now jump 8 blocks high."));
        host.press(PowersClient.JUMP_KEY);
        // The press sets the upward speed to 1.185, the jump of level 1.
        assertEquals(1.185, dev.getDeltaMovement().y);
        // The first landing after the jump takes no damage and the next takes full damage, so the
        // protection covers one landing per jump.
        assertEquals(0f, land());
        assertEquals(1f, land());
    }

    @Test
    void onlyDirectMainHandMaceKillsCount() {
        LivingEntity skeleton = EntityType.SKELETON.create(host.world);
        // Neither a kill without a mace, a mace in the off hand, an arrow kill nor dev killing
        // himself counts.
        kill(skeleton, hit());
        dev.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.MACE));
        kill(skeleton, hit());
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.MACE));
        kill(skeleton, new DamageSource(DamageTypes.ARROW, EntityType.ARROW.create(host.world), dev));
        kill(dev, hit());
        JumpKillData data = JumpKillData.get(host.server);
        assertEquals(0, data.getKills(dev.getUUID()));
        // With the mace in the main hand, direct kills of a mob and a player make 26.
        kill(skeleton, hit());
        kill(bob, hit());
        assertEquals(26, data.getKills(dev.getUUID()));
    }

    @Test
    void twoPlayerKillsUnlockHunterEffectsByLevel() {
        PowerData.get(host.server).give(dev.getUUID(), Powers.HUNTER);
        // Killing himself and killing a zombie do not count toward Hunter.
        kill(dev, hit());
        kill(EntityType.ZOMBIE.create(host.world), hit());
        kill(bob, hit());
        host.press(PowersClient.HUNTER_KEY);
        assertEquals("Hunter is locked: kill 1 more players.", TestHost.last(dev));
        kill(bob, hit());
        assertEquals("Hunter reached level 1!", TestHost.last(dev));
        host.press(PowersClient.HUNTER_KEY);
        assertEquals("Hunter's instinct, level 1!", TestHost.last(dev));
        // At level 1, strength and speed have amplifier 0, and there is no night vision.
        assertEquals(0, dev.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertEquals(0, dev.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertFalse(dev.hasEffect(MobEffects.NIGHT_VISION));
        // Three more player kills raise the level. The 4200-tick wait lets the earlier use run out
        // before the next press.
        for (int i = 0; i < 3; i++) kill(bob, hit());
        host.tick(4200);
        host.press(PowersClient.HUNTER_KEY);
        // At the higher level both effects have amplifier 1, and night vision is added.
        assertEquals(1, dev.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertEquals(1, dev.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertTrue(dev.hasEffect(MobEffects.NIGHT_VISION));
    }
}
