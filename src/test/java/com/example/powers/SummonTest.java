/*
 * Drives the zombie and skeleton summon powers through posted kill and damage events on a TestHost
 * world. It checks the messages players see and the counts the kill stores hold. kill and hurt
 * post NeoForge events straight to the bus, so no real combat runs. near finds summons by asking
 * SummonedZombies for an owner, and it uses that check for skeleton summons too. Each test joins
 * its own players on a fresh host, which is stopped after the test.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SummonTest {
    final TestHost host = new TestHost();

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Posts the same death event for one victim times times, so a single entity stands for many
     * kills by the killer.
     */
    static void kill(LivingEntity victim, ServerPlayer killer, int times) {
        for (int i = 0; i < times; i++)
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(DamageTypes.PLAYER_ATTACK, killer)));
    }

    /**
     * Posts an incoming-damage event of 5 and returns whether a handler cancelled it; true means
     * the hit is blocked.
     */
    static boolean hurt(LivingEntity victim, DamageSource source) {
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(victim, source, 5)).isCanceled();
    }

    <T extends Mob> List<T> near(ServerPlayer p, Class<T> type) {
        // Searches a box 3 blocks wider than the player's on every side and keeps only mobs that
        // SummonedZombies.ownerOf gives an owner for, so unowned zombies made in the test are left
        // out.
        return host.world.getEntitiesOfClass(type, p.getBoundingBox().inflate(3), m -> SummonedZombies.ownerOf(m) != null);
    }

    @Test
    void fiftyZombieKillsUnlockLoyalZombiesThatRally() {
        ServerPlayer p = host.joinClient("Steve", 0.5, 0.5);
        kill(EntityType.ZOMBIE.create(host.world), p, 49);
        host.press(PowersClient.SUMMON_KEY);
        // At 49 kills the power is still missing, so the key press only reports that.
        assertEquals("You don't have Summon Zombies.", TestHost.last(p));
        kill(EntityType.ZOMBIE.create(host.world), p, 1);
        // The 50th kill is the first to unlock level 1, and its message is the last one the player
        // got.
        assertEquals("Summon Zombies reached level 1!", TestHost.last(p));
        host.press(PowersClient.SUMMON_KEY);
        List<Zombie> summoned = near(p, Zombie.class);
        assertEquals(1, summoned.size());
        Zombie z = summoned.get(0);
        assertTrue(z.getItemBySlot(EquipmentSlot.HEAD).is(Items.LEATHER_HELMET));
        assertTrue(z.getMainHandItem().is(Items.WOODEN_SWORD));

        // Aiming the summon at its owner is refused, so the target stays null.
        z.setTarget(p);
        assertNull(z.getTarget());
        // A hit on the owner from the owner's own summon is cancelled, while a, an unowned zombie,
        // gets through and becomes the summon's target.
        assertTrue(hurt(p, new DamageSource(DamageTypes.MOB_ATTACK, z)));
        Zombie a = EntityType.ZOMBIE.create(host.world);
        Zombie b = EntityType.ZOMBIE.create(host.world);
        assertFalse(hurt(p, new DamageSource(DamageTypes.MOB_ATTACK, a)));
        assertSame(a, z.getTarget());
        // A mob the owner attacks also becomes the target, and a later try to aim at the owner
        // leaves b in place.
        hurt(b, new DamageSource(DamageTypes.PLAYER_ATTACK, p));
        assertSame(b, z.getTarget());
        z.setTarget(p);
        assertSame(b, z.getTarget());

        // Killing one's own summon does not raise the count above 50.
        kill(z, p, 1);
        assertEquals(50, ZombieKillData.get(host.server).getKills(p.getUUID()));
    }

    @Test
    void skeletonKillsUnlockSkeletonsEquippedByLevel() {
        ServerPlayer p = host.joinClient("Steve", 0.5, 0.5);
        host.press(PowersClient.SUMMON_SKELETON_KEY);
        assertEquals("You don't have Summon Skeletons.", TestHost.last(p));
        // 150 kills reach level 2 in one run, and that level summons two skeletons with an iron
        // helmet and a Power 2 weapon.
        kill(EntityType.SKELETON.create(host.world), p, 150);
        assertEquals("Summon Skeletons reached level 2!", TestHost.last(p));
        host.press(PowersClient.SUMMON_SKELETON_KEY);
        List<Skeleton> summoned = near(p, Skeleton.class);
        assertEquals(2, summoned.size());
        Skeleton s = summoned.get(0);
        assertTrue(s.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        assertEquals(2, s.getMainHandItem().getEnchantmentLevel(host.world.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.POWER)));
        // Arrow damage whose owner is the summon is also cancelled against its owner.
        assertTrue(hurt(p, new DamageSource(DamageTypes.ARROW, EntityType.ARROW.create(host.world), s)));
        kill(s, p, 1);
        assertEquals(150, SkeletonKillData.get(host.server).getKills(p.getUUID()));
    }

    @Test
    void summonedZombiesCountForNeitherZombieNorJumpKills() {
        ServerPlayer owner = host.join("Steve", 0.5, 0.5);
        ServerPlayer p = host.join("Alex", 4.5, 0.5);
        // Alex holds a mace, so his kills can also count toward JumpKillData; after two kills both
        // stores read 1, because only the plain zombie counts.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.MACE));
        Zombie summoned = EntityType.ZOMBIE.create(host.world);
        SummonedZombies.mark(summoned, owner);
        kill(EntityType.ZOMBIE.create(host.world), p, 1);
        kill(summoned, p, 1);
        assertEquals(1, ZombieKillData.get(host.server).getKills(p.getUUID()));
        assertEquals(1, JumpKillData.get(host.server).getKills(p.getUUID()));
    }
}
