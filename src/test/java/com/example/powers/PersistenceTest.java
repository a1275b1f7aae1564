/*
 * Saves grants, combinations and per-player progress counters into host.save and checks that they
 * load again after host.restart. Stored grant lists are rewritten on the next save, with a renamed
 * id mapped to its current name and bad entries dropped. Each test keeps its host in a local
 * variable and stops whichever host is current in finally.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;

class PersistenceTest {
    @Test
    void grantsCombinationsAndProgressSurviveARestart() {
        // restart returns a new host, so this variable is reassigned and finally stops the latest
        // one.
        TestHost host = new TestHost();
        try {
            ServerPlayer dev = host.joinClient("Dev", 0.5, 0.5);
            ServerPlayer alex = host.join("Alex", 3.5, 0.5);
            // The /power give commands need creative mode.
            dev.setGameMode(GameType.CREATIVE);
            host.command(dev, "/power give Dev fireball");
            host.command(dev, "/power give Dev blink");
            host.command(dev, "/power give Dev summon_zombie");
            host.command(dev, "/power give Dev summon_skeleton");
            host.command(dev, "/power combine necromancy");
            DamageSource byDev = new DamageSource(DamageTypes.PLAYER_ATTACK, dev);
            // Each victim dies to a player-attack source from Dev, so one Enderman, zombie,
            // skeleton and player kill are credited to him.
            for (LivingEntity victim : new LivingEntity[] {EntityType.ENDERMAN.create(host.world),
                    EntityType.ZOMBIE.create(host.world), EntityType.SKELETON.create(host.world), alex}) {
                NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, byDev));
            }
            GiantData.get(host.server).addDamage(dev.getUUID(), 3);
            PullData.get(host.server).addCaught(dev.getUUID(), 2);

            // The old player and world belong to the stopped host, so Dev has to join again.
            host = host.restart();
            dev = host.joinClient("Dev", 0.5, 0.5);
            UUID id = dev.getUUID();
            host.press(PowersClient.BLINK_KEY);
            // Blink needs 5 Enderman kills; the one saved kill leaves 4.
            assertEquals("Blink is locked: kill 4 more Endermen.", TestHost.last(dev));
            host.press(PowersClient.FIREBALL_KEY);
            // The saved Fireball grant lets the key spawn a LargeFireball.
            assertTrue(host.world.getAllEntities().stream().anyMatch(e -> e instanceof LargeFireball));
            assertTrue(Powers.owns(dev, Powers.NECROMANCY));
            assertEquals(1, ZombieKillData.get(host.server).getKills(id));
            assertEquals(1, SkeletonKillData.get(host.server).getKills(id));
            assertEquals(1, PlayerKillData.get(host.server).getKills(id));
            assertEquals(2, PullData.get(host.server).getCaught(id));
            GiantData.get(host.server).addDamage(id, 1);
            // 3 damage saved before the restart plus 1 now gives 4, reported as 2 hearts.
            assertEquals(2, GiantData.get(host.server).getHearts(id));
        } finally {
            host.stop();
        }
    }

    @Test
    void storedGrantsLoadRenamedAndSkipMalformedEntries() {
        TestHost host = new TestHost();
        try {
            UUID id = UUID.randomUUID();
            ListTag ids = new ListTag();
            // "powers:summon" is an older id and "Bad Id!" cannot be parsed as an id.
            for (String s : new String[] {"powers:summon", "powers:fireball", "Bad Id!"}) ids.add(StringTag.valueOf(s));
            ListTag other = new ListTag();
            other.add(StringTag.valueOf("powers:blink"));
            CompoundTag players = new CompoundTag();
            players.put(id.toString(), ids);
            // A key that is not a UUID must be skipped on load.
            players.put("not-a-uuid", other);
            CompoundTag tag = new CompoundTag();
            tag.put("players", players);
            // Written straight into the save so the restart loads it like data from an earlier
            // run.
            host.save.put("powers_owned", tag);

            host = host.restart();
            PowerData data = PowerData.get(host.server);
            // The old id loads as a grant that answers to Powers.SUMMON.
            assertTrue(data.has(id, Powers.SUMMON));
            // The new grant changes the data, so the next restart writes the list out again.
            data.give(id, Powers.BLINK);
            host = host.restart();

            CompoundTag saved = host.save.get("powers_owned").getCompound("players");
            // Only the valid player key survives the round trip.
            assertEquals(Set.of(id.toString()), saved.getAllKeys());
            Set<String> stored = new HashSet<>();
            ListTag list = saved.getList(id.toString(), Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) stored.add(list.getString(i));
            assertEquals(Set.of("powers:summon_zombie", "powers:fireball", "powers:blink"), stored);
        } finally {
            host.stop();
        }
    }
}
