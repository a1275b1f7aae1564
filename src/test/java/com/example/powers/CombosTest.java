/*
 * Checks the Necromancy combination. It can only be formed while both summon powers are owned, and
 * it replaces them: their own keys stop working and one key summons three zombies and three
 * skeletons, all armed and owned by the caster. Running the combine command again, or taking an
 * input power, splits it back into its parts. Giving the missing input back re-forms it.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CombosTest {
    @Test
    void necromancyFormsFromBothSummonsAndSummonsSixEquippedUndead() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
            PowerData.get(host.server).give(dev.getUUID(), Powers.SUMMON);
            PowerData.get(host.server).give(dev.getUUID(), Powers.SUMMON_SKELETON);
            // Owning both inputs is not enough; the combination must first be formed with the
            // command.
            host.press(PowersClient.NECROMANCY_KEY);
            assertEquals("You don't have Necromancy.", TestHost.last(dev));

            // The command returns 1 on success and 0 on refusal, which later asserts rely on.
            assertEquals(1, host.command(dev, "/power combine necromancy"));
            assertEquals("Necromancy formed.", TestHost.last(dev));
            // Once combined, the input powers can no longer be used on their own.
            host.press(PowersClient.SUMMON_KEY);
            assertEquals("You don't have Summon Zombies.", TestHost.last(dev));
            host.press(PowersClient.SUMMON_SKELETON_KEY);
            assertEquals("You don't have Summon Skeletons.", TestHost.last(dev));

            host.press(PowersClient.NECROMANCY_KEY);
            // A box around the player's start point that the summoned mobs are expected to appear
            // in.
            AABB near = new AABB(-5, 0, -5, 6, 4, 6);
            List<Zombie> zombies = host.world.getEntitiesOfClass(Zombie.class, near, z -> true);
            List<Skeleton> skeletons = host.world.getEntitiesOfClass(Skeleton.class, near, s -> true);
            assertEquals(3, zombies.size());
            assertEquals(3, skeletons.size());
            for (Zombie z : zombies) {
                assertTrue(z.getItemBySlot(EquipmentSlot.CHEST).is(Items.DIAMOND_CHESTPLATE));
                assertTrue(z.getMainHandItem().is(Items.IRON_SWORD));
            }
            for (Mob s : skeletons) {
                assertTrue(s.getItemBySlot(EquipmentSlot.HEAD).is(Items.DIAMOND_HELMET));
                assertTrue(s.getMainHandItem().is(Items.BOW));
                // Skeletons are tracked by the same owner records as zombies.
                assertEquals(dev.getUUID(), SummonedZombies.ownerOf(s));
            }

            // The same command on an already formed combination splits it.
            assertEquals(1, host.command(dev, "/power combine necromancy"));
            assertEquals("Necromancy split back into its powers.", TestHost.last(dev));
            host.press(PowersClient.SUMMON_KEY);
            // After the split, Summon is back but still locked behind its kill count.
            assertEquals("Summon is locked: kill 50 more zombies.", TestHost.last(dev));
        } finally {
            host.stop();
        }
    }

    @Test
    void combinationNeedsEveryInputAndTakingTheResultSplitsIt() {
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.join("Dev", 0.5, 0.5);
            // Creative mode is set before the player runs the give and take commands below.
            dev.setGameMode(GameType.CREATIVE);
            // With no inputs owned, the refusal lists every missing input.
            assertEquals(0, host.command(dev, "/power combine necromancy"));
            assertEquals("Necromancy needs Summon Zombies, Summon Skeletons.", TestHost.last(dev));
            // Only combination names are accepted, not the names of single powers.
            assertEquals(0, host.command(dev, "/power combine summon_zombie"));
            assertEquals("summon_zombie is not a combination.", TestHost.last(dev));

            host.command(dev, "/power give Dev summon_zombie");
            host.command(dev, "/power give Dev summon_skeleton");
            host.command(dev, "/power combine necromancy");
            assertTrue(Powers.owns(dev, Powers.NECROMANCY));
            // Taking one input breaks the combination and returns the input that is left.
            host.command(dev, "/power take Dev summon_skeleton");
            assertFalse(Powers.owns(dev, Powers.NECROMANCY));
            assertTrue(Powers.owns(dev, Powers.SUMMON));
            assertEquals(0, host.command(dev, "/power combine necromancy"));
            // The refusal now lists only the input still missing.
            assertEquals("Necromancy needs Summon Skeletons.", TestHost.last(dev));

            // Giving the missing input back re-forms Necromancy without another combine command.
            host.command(dev, "/power give Dev summon_skeleton");
            assertTrue(Powers.owns(dev, Powers.NECROMANCY));
            // Taking the combination removes its record but leaves both inputs owned.
            assertEquals(1, host.command(dev, "/power take Dev necromancy"));
            assertEquals("Took Necromancy from Dev.", TestHost.last(dev));
            assertFalse(CombinedData.get(host.server).has(dev.getUUID(), Powers.NECROMANCY));
            assertTrue(Powers.owns(dev, Powers.SUMMON_SKELETON));
        } finally {
            host.stop();
        }
    }
}
