/*
 * Checks the Giant power. Damage the player takes adds up in hearts toward its levels, and a
 * level-1 use scales the player up and raises health and attack for about three minutes. Giant
 * cannot be active together with Mini, needs headroom to grow, and ends on death or logout. The
 * last test checks how the damage record keeps fractions and clamps levels, max hearts and damage
 * bonus.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GiantTest {
    final TestHost host = new TestHost();

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Posts a damage-taken event of the given amount from a source with no entity.
     */
    static void hurt(ServerPlayer p, float amount) {
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(p, new DamageSource(DamageTypes.GENERIC, null), amount));
    }

    static double attr(ServerPlayer p, Holder<Attribute> a) {
        return p.getAttribute(a).getValue();
    }

    /**
     * Height of the bounding box, which scales with the Scale attribute.
     */
    static double height(ServerPlayer p) {
        return p.getBoundingBox().maxY - p.getBoundingBox().minY;
    }

    @Test
    void damageTakenUnlocksGiantThatGrowsForThreeMinutes() {
        ServerPlayer p = host.joinClient("Steve", 0.5, 0.5);
        PowerData.get(host.server).give(p.getUUID(), Powers.GIANT);
        host.press(PowersClient.GIANT_KEY);
        assertEquals("Giant is locked: take 20 more hearts of damage.", TestHost.last(p));
        // 100 damage moves the count only to 10 hearts, so a single hit adds no more than that.
        // The next 20 damage, 10 hearts, completes the 20.
        hurt(p, 100);
        assertEquals("Giant: 10 of 20 hearts for level 1.", TestHost.last(p));
        hurt(p, 20);
        assertEquals("Giant reached level 1!", TestHost.last(p));

        host.press(PowersClient.GIANT_KEY);
        assertEquals("You are a Giant (level 1)!", TestHost.last(p));
        // At level 1 the scale is 1.25, so the 1.8-block height becomes 2.25, max health goes from
        // 20 to 30 and attack from 1.0 to 1.2.
        assertEquals(1.25, attr(p, Attributes.SCALE), 1e-6);
        assertEquals(2.25, height(p), 1e-6);
        assertEquals(30, p.getMaxHealth(), 1e-6);
        assertEquals(1.2, attr(p, Attributes.ATTACK_DAMAGE), 1e-6);
        // Full health at the raised maximum, so the drop back to 20 can be checked on shrinking.
        p.setHealth(30);
        // Still a Giant after 3500 ticks and back to normal before 3600, the three minutes.
        host.tick(3500);
        assertTrue(GiantEffects.isGiant(p));
        host.tick(100);
        assertEquals("You are back to normal size.", TestHost.last(p));
        assertFalse(GiantEffects.isGiant(p));
        assertEquals(1.8, height(p), 1e-6);
        assertEquals(20, p.getHealth(), 1e-6);
        assertEquals(1.0, attr(p, Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void giantAndMiniExcludeEachOtherAndGiantEndsOnDeathAndLogout() {
        ServerPlayer p = host.joinClient("Steve", 0.5, 0.5);
        PowerData.get(host.server).give(p.getUUID(), Powers.GIANT);
        PowerData.get(host.server).give(p.getUUID(), Powers.MINI);
        // 40 damage is 20 hearts, enough for level 1.
        GiantData.get(host.server).addDamage(p.getUUID(), 40);
        MiniRunData.get(host.server).addBlocks(p.getUUID(), 1000);
        // A block at y 3 is below the grown height for a player standing at y 1, so growing is
        // refused.
        BlockPos roof = new BlockPos(0, 3, 0);
        host.world.setBlock(roof, Blocks.STONE.defaultBlockState(), 3);
        host.press(PowersClient.GIANT_KEY);
        assertEquals("No room to grow here.", TestHost.last(p));
        host.world.setBlock(roof, Blocks.AIR.defaultBlockState(), 3);

        host.press(PowersClient.GIANT_KEY);
        host.press(PowersClient.MINI_KEY);
        assertEquals("You can't shrink while a Giant.", TestHost.last(p));
        // Logging out while a Giant ends the effect and restores max health to 20.
        host.server.getPlayerList().remove(p);
        assertFalse(GiantEffects.isGiant(p));
        assertEquals(20, p.getMaxHealth(), 1e-6);

        p = host.joinClient("Steve", 0.5, 0.5);
        host.press(PowersClient.MINI_KEY);
        host.press(PowersClient.GIANT_KEY);
        assertEquals("You can't grow while Mini.", TestHost.last(p));
        // Death ends Mini, after which Giant can start again.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(p, new DamageSource(DamageTypes.GENERIC, null)));
        assertFalse(MiniEffects.isMini(p));
        host.press(PowersClient.GIANT_KEY);
        assertTrue(GiantEffects.isGiant(p));
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(p, new DamageSource(DamageTypes.GENERIC, null)));
        assertFalse(GiantEffects.isGiant(p));
        assertEquals(1.0, attr(p, Attributes.SCALE), 1e-6);
    }

    @Test
    void heartsKeepFractionsAndLevelsClamp() {
        ServerPlayer p = host.join("Steve", 0.5, 0.5);
        ServerPlayer other = host.join("Alex", 2.5, 0.5);
        PowerData.get(host.server).give(p.getUUID(), Powers.GIANT);
        GiantData data = GiantData.get(host.server);
        // 3 damage is 1.5 hearts and reads as 1. A second 3 makes 3.0, so the half heart was kept.
        hurt(p, 3);
        assertEquals(1, data.getHearts(p.getUUID()));
        hurt(p, 3);
        // Alex lacks the power, so his damage is not recorded.
        hurt(other, 20);
        assertEquals(3, data.getHearts(p.getUUID()));
        assertEquals(0, data.getHearts(other.getUUID()));
        // 6 + 33 = 39 damage is 19.5 hearts and reads as 19, still level 0. One more point reaches
        // 20 hearts and level 1.
        data.addDamage(p.getUUID(), 33);
        assertEquals(19, data.getHearts(p.getUUID()));
        assertEquals(0, data.levelOf(p.getUUID()));
        data.addDamage(p.getUUID(), 1);
        assertEquals(1, data.levelOf(p.getUUID()));
        // 120 damage in total gives level 2. Another 1000 stops at level 3.
        data.addDamage(p.getUUID(), 80);
        assertEquals(2, data.levelOf(p.getUUID()));
        data.addDamage(p.getUUID(), 1000);
        assertEquals(3, data.levelOf(p.getUUID()));
        // Levels outside the range still get bounded values: 7 gives the top values of 20 hearts
        // and 0.5. -1 gives 10 hearts and no damage bonus.
        assertEquals(10, GiantData.maxHeartsOf(-1));
        assertEquals(18, GiantData.maxHeartsOf(2));
        assertEquals(20, GiantData.maxHeartsOf(7));
        assertEquals(0.0, GiantData.damagePercentOf(-1));
        assertEquals(0.35, GiantData.damagePercentOf(2));
        assertEquals(0.5, GiantData.damagePercentOf(7));
    }
}
