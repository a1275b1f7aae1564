/*
 * Checks the Mini power: walked distance is counted each tick into MiniRunData, reaching 1000
 * blocks unlocks level 1, and the key then shrinks the player, lowers max health and reduces
 * damage dealt. When the effect ends, the player grows back only once there is room overhead. step
 * moves a player along x and runs one tick so the server measures that move.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MiniTest {
    final TestHost host = new TestHost();

    @AfterEach
    void stop() {
        host.stop();
    }

    void step(ServerPlayer p, double dx) {
        // Keeps y at 1, so only horizontal movement is measured, and runs one tick so each call is
        // one measured move.
        p.setPos(p.getX() + dx, 1, p.getZ());
        host.tick(1);
    }

    @Test
    void walkingUnlocksMiniThatShrinksAndWaitsForRoomToGrow() {
        ServerPlayer p = host.joinClient("Steve", 0.5, 0.5);
        PowerData.get(host.server).give(p.getUUID(), Powers.MINI);
        host.press(PowersClient.MINI_KEY);
        assertEquals("Mini is locked: walk 1000 more blocks.", TestHost.last(p));
        // Alternating +1 and -1 adds 1 per step even though the net displacement is zero, so 100
        // steps count 100 blocks.
        for (int i = 0; i < 100; i++) step(p, i % 2 == 0 ? 1 : -1);
        assertEquals("Mini: 100 of 1000 blocks for level 1.", TestHost.last(p));
        for (int i = 0; i < 900; i++) step(p, i % 2 == 0 ? 1 : -1);
        // 100 + 900 reaches the 1000-block threshold. The step count is even, so the player ends
        // back at x=0.5.
        assertEquals("Mini reached level 1!", TestHost.last(p));

        host.press(PowersClient.MINI_KEY);
        assertEquals("You are Mini (level 1)!", TestHost.last(p));
        // Mini height is 1.45 against 1.8 normal, and max health is 12 against 20.
        assertEquals(1.45, p.getBoundingBox().maxY - p.getBoundingBox().minY, 1e-6);
        assertEquals(12, p.getMaxHealth(), 1e-6);
        Zombie z = EntityType.ZOMBIE.create(host.world);
        LivingIncomingDamageEvent hit = new LivingIncomingDamageEvent(z, new DamageSource(DamageTypes.PLAYER_ATTACK, p), 10);
        // A 10-damage hit dealt by the Mini player to the zombie comes out as 8.
        assertEquals(8, NeoForge.EVENT_BUS.post(hit).getAmount(), 1e-6);

        // Stone at y=2 over the player at y=1 leaves room for 1.45 but not for 1.8, so growing
        // back is blocked.
        BlockPos roof = new BlockPos(0, 2, 0);
        host.world.setBlock(roof, Blocks.STONE.defaultBlockState(), 3);
        // Runs past the end of the effect; the player stays Mini and is told to find space.
        host.tick(3640);
        assertTrue(MiniEffects.isMini(p));
        assertEquals("No room to grow back; find an open spot.", TestHost.last(p));
        host.world.setBlock(roof, Blocks.AIR.defaultBlockState(), 3);
        // One tick after the roof is cleared the player grows back, restoring height 1.8, health
        // 20 and the full 10 damage.
        host.tick(1);
        assertEquals("You are back to normal size.", TestHost.last(p));
        assertEquals(1.8, p.getBoundingBox().maxY - p.getBoundingBox().minY, 1e-6);
        assertEquals(20, p.getMaxHealth(), 1e-6);
        hit = new LivingIncomingDamageEvent(z, new DamageSource(DamageTypes.PLAYER_ATTACK, p), 10);
        assertEquals(10, NeoForge.EVENT_BUS.post(hit).getAmount(), 1e-6);
    }

    @Test
    void distanceSkipsJumpsFlightAndGlidingAndGradesLevels() {
        // Alex stands apart and has no Mini, so his steps show that only owners accumulate
        // distance.
        ServerPlayer p = host.join("Steve", 0.5, 0.5);
        ServerPlayer other = host.join("Alex", 0.5, 2.5);
        PowerData.get(host.server).give(p.getUUID(), Powers.MINI);
        MiniRunData data = MiniRunData.get(host.server);
        host.tick(1);
        // A 2-block move in one tick adds nothing, while the 1.5-block move below is counted.
        step(p, 2);
        step(other, 1);
        assertEquals(0, data.getBlocks(p.getUUID()));
        assertEquals(0, data.getBlocks(other.getUUID()));
        // Moves while flying or fall-flying are not counted.
        p.getAbilities().flying = true;
        step(p, 1);
        p.getAbilities().flying = false;
        p.startFallFlying();
        step(p, 1);
        p.stopFallFlying();
        assertEquals(0, data.getBlocks(p.getUUID()));
        // Wearing an elytra while walking still counts: 1.5 + 0.5 = 2.
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        step(p, 1.5);
        step(p, 0.5);
        assertEquals(2, data.getBlocks(p.getUUID()));

        data.addBlocks(p.getUUID(), 997.5);
        // 2 + 997.5 = 999.5, read back as 999, still below the 1000 needed for level 1.
        assertEquals(999, data.getBlocks(p.getUUID()));
        assertEquals(0, data.levelOf(p.getUUID()));
        data.addBlocks(p.getUUID(), 0.5);
        assertEquals(1, data.levelOf(p.getUUID()));
        // 5000 blocks gives level 2, and over 100000 gives level 3.
        data.addBlocks(p.getUUID(), 4000);
        assertEquals(2, data.levelOf(p.getUUID()));
        data.addBlocks(p.getUUID(), 99999);
        assertEquals(3, data.levelOf(p.getUUID()));
    }
}
