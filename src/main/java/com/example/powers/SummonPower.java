package com.example.powers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Summons adult zombies beside and behind the caster, one per level, in
 * spots where their bounding box fits.
 *
 * The zombies are barely a threat at first (leather gear, wooden sword) and
 * grow as the caster's zombie kills do (see {@link ZombieKillData}).
 */
public class SummonPower extends Power {

    /** 3:30 minutes. */
    private static final int COOLDOWN_TICKS = 4200;

    /**
     * findSpot tries these in order, so the farthest clear spot wins and 0.5 is only the fallback.
     */
    private static final double[] SIDE_DISTANCES = {1.5, 1.0, 0.5};

    public SummonPower() {
        super("summon_zombie", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.serverLevel();

        Vec3 forward = Vec3.directionFromRotation(0, player.getYRot());
        // Rotates forward 90 degrees in the horizontal plane. With yaw 0, forward is (0, 0, 1) and
        // side is (-1, 0, 0). Pitch is passed as 0 so the spots stay level wherever the caster
        // looks.
        Vec3 side = new Vec3(-forward.z, 0, forward.x);
        // Order decides who fills first: one side, then the other side, then behind.
        Vec3[] slots = {side, side.scale(-1), forward.scale(-1)};

        ZombieKillData data = ZombieKillData.get(player.server);
        int powerLevel = data.levelOf(player.getUUID());
        // Level 0 means the first kill threshold is not reached yet, so the message shows how many
        // kills are still missing.
        if (powerLevel == 0) {
            // No army yet. Go slay a zombie first.
            int remaining = ZombieKillData.LEVEL_KILLS[0] - data.getKills(player.getUUID());
            player.displayClientMessage(
                    Component.translatable("message.powers.summon_locked", remaining),
                    true);
            return false;
        }
        // One zombie per level, up to the three slots.
        int count = Math.min(slots.length, powerLevel);
        int spawned = 0;

        for (int i = 0; i < count; i++) {
            // A blocked slot is skipped and its zombie is lost; it is not moved to another slot.
            Vec3 spot = findSpot(level, player.position(), slots[i]);
            if (spot == null) {
                continue;
            }
            Zombie zombie = EntityType.ZOMBIE.create(level);
            if (zombie == null) {
                continue;
            }
            zombie.moveTo(spot.x, spot.y, spot.z, player.getYRot(), 0);
            // Adult model (attack swing, regular hitbox); the nerf is the gear below.
            zombie.setBaby(false);
            equip(zombie, powerLevel);
            // Tagged before it enters the world, so the loyalty and rally rules apply from its
            // first tick.
            SummonedZombies.mark(zombie, player);
            level.addFreshEntity(zombie);
            level.sendParticles(ParticleTypes.POOF, spot.x, spot.y + 1.0, spot.z,
                    12, 0.3, 0.5, 0.3, 0.02);
            spawned++;
        }

        // The sound plays and success is reported only when at least one zombie appeared.
        if (spawned == 0) {
            player.displayClientMessage(Component.translatable("message.powers.summon_no_room"), true);
            return false;
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ZOMBIE_VILLAGER_CONVERTED, SoundSource.PLAYERS, 0.8f, 0.8f);
        return true;
    }

    /** First clear spot along the direction, from farthest to nearest, then the same one block higher. */
    static Vec3 findSpot(ServerLevel level, Vec3 playerPos, Vec3 sideDir) {
        for (double dy : new double[]{0.0, 1.0}) {
            for (double dist : SIDE_DISTANCES) {
                Vec3 pos = playerPos.add(sideDir.scale(dist)).add(0, dy, 0);
                if (level.noCollision(EntityType.ZOMBIE.getDimensions().makeBoundingBox(pos))) {
                    return pos;
                }
            }
        }
        return null;
    }

    /** Base gear is leather and low-tier; more zombie kills means better kit. */
    static void equip(Zombie zombie, int level) {
        // Level 1, and any level the switch does not list, gets the leather set.
        switch (level) {
            case 2 -> equip(zombie, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS, Items.STONE_SWORD);
            case 3 -> equip(zombie, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS, Items.IRON_SWORD);
            default -> equip(zombie, Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS, Items.WOODEN_SWORD);
        }
        // They are merely summoned servants, not treasure vaults.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Covers every slot, hands included, so none of the gear can drop.
            zombie.setDropChance(slot, 0.0f);
        }
    }

    private static void equip(Zombie zombie, Item head, Item chest,
                              Item legs, Item feet,
                              Item weapon) {
        zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(head));
        zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
        zombie.setItemSlot(EquipmentSlot.LEGS, new ItemStack(legs));
        zombie.setItemSlot(EquipmentSlot.FEET, new ItemStack(feet));
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
    }
}
