/*
 * Checks the Intimidation power. Fifty kills of a tracked mob type make that type stop targeting
 * and hurting the owner, and existing targets are dropped on a later tick. Gated types count only
 * from level two, and level three needs every tracked type, after which only bosses can still hurt
 * the player.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IntimidationTest {
    final TestHost host = new TestHost();

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Spawns a mob three blocks from the player's start point so it can target them.
     */
    Mob mob(EntityType<? extends Mob> type) {
        Mob m = type.create(host.world);
        m.moveTo(3.5, 1, 0.5, 0, 0);
        host.world.addFreshEntity(m);
        return m;
    }

    /**
     * Posts death events of fresh mobs, each credited to p through a player-attack source.
     */
    static void kill(EntityType<? extends Mob> type, ServerPlayer p, int times) {
        for (int i = 0; i < times; i++) NeoForge.EVENT_BUS.post(new LivingDeathEvent(
                type.create(p.serverLevel()), new DamageSource(DamageTypes.PLAYER_ATTACK, p)));
    }

    /**
     * True when the damage event is not cancelled, that is, when the attacker still hurts p.
     */
    static boolean hurts(LivingEntity attacker, ServerPlayer p) {
        return !NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(p,
                new DamageSource(DamageTypes.MOB_ATTACK, attacker), 4)).isCanceled();
    }

    /**
     * Gives 50 kills of each listed type directly to the data, then reads the level.
     */
    int done(UUID id, List<EntityType<?>> types) {
        IntimidationData data = IntimidationData.get(host.server);
        for (EntityType<?> type : types)
            for (int i = 0; i < 50; i++) data.addKill(id, type);
        return data.levelOf(id);
    }

    @Test
    void fiftyKillsIntimidateAType() {
        ServerPlayer p = host.join("Steve", 0.5, 0.5);
        PowerData.get(host.server).give(p.getUUID(), Powers.INTIMIDATION);
        Mob early = mob(EntityType.CREEPER);
        Mob zombie = mob(EntityType.ZOMBIE);
        // At 49 kills the creeper can still target and hurt p; the 50th kill makes the type
        // intimidated.
        kill(EntityType.CREEPER, p, 49);
        early.setTarget(p);
        assertSame(p, early.getTarget());
        assertTrue(hurts(early, p));
        kill(EntityType.CREEPER, p, 1);
        assertEquals("Creeper is intimidated (1 of 43).", TestHost.last(p));

        // A creeper attacking after the 50th kill has its target cleared at once and its damage
        // cancelled.
        Mob late = mob(EntityType.CREEPER);
        late.setTarget(p);
        assertNull(late.getTarget());
        assertFalse(hurts(late, p));
        zombie.setTarget(p);
        assertTrue(hurts(zombie, p));
        // The creeper that targeted p earlier loses its target within twenty ticks, while the
        // zombie keeps its target.
        host.tick(20);
        assertNull(early.getTarget());
        assertSame(p, zombie.getTarget());

        // Fifty blaze kills at level 1 are only recorded, since blazes are gated until level 2.
        kill(EntityType.BLAZE, p, 50);
        assertEquals("Blaze will be intimidated from level 2.", TestHost.last(p));
        assertTrue(hurts(mob(EntityType.BLAZE), p));
        // Kills beyond fifty for a type already counted send no further message.
        int told = TestHost.messages(p).size();
        kill(EntityType.CREEPER, p, 1);
        kill(EntityType.BLAZE, p, 1);
        assertEquals(told, TestHost.messages(p).size());
    }

    @Test
    void gatedTypesCountFromLevelTwoAndLevelThreeNeedsAll() {
        ServerPlayer p = host.join("Steve", 0.5, 0.5);
        PowerData.get(host.server).give(p.getUUID(), Powers.INTIMIDATION);
        UUID id = p.getUUID();
        IntimidationData data = IntimidationData.get(host.server);
        // Zombies are left out so they can be the last type finished, which is what brings level
        // 3.
        List<EntityType<?>> cheap = IntimidationData.TRACKED.stream()
                .filter(t -> !IntimidationData.isGated(t) && t != EntityType.ZOMBIE).toList();
        // All gated types get their fifty kills first, yet they add nothing to the level here.
        done(id, IntimidationData.TRACKED.stream().filter(IntimidationData::isGated).toList());
        // 13 other types stay at level 0, the 14th reaches level 1, and 28 reach level 2. At level
        // 2 the gated blaze finally counts.
        assertEquals(0, done(id, cheap.subList(0, 13)));
        assertEquals(1, done(id, cheap.subList(13, 14)));
        assertFalse(data.isIntimidated(id, EntityType.BLAZE));
        assertEquals(2, done(id, cheap.subList(14, 28)));
        assertTrue(data.isIntimidated(id, EntityType.BLAZE));
        // More types without the zombie stay at level 2, and a cow still hurts.
        assertEquals(2, done(id, cheap.subList(28, 32)));
        assertTrue(hurts(mob(EntityType.COW), p));

        kill(EntityType.ZOMBIE, p, 50);
        assertEquals("No mob but a boss can hurt you now.", TestHost.last(p));
        assertFalse(hurts(mob(EntityType.COW), p));
        // At level 3 only a boss such as the warden can still hurt p.
        assertTrue(hurts(mob(EntityType.WARDEN), p));
    }
}
