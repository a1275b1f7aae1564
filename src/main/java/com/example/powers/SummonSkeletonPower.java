/*
 * Summons skeleton archers around the caster, up to three, based on the caster's skeleton-kill
 * level from SkeletonKillData. At level 0 activate shows how many kills are still missing and
 * returns false. Otherwise each slot direction goes through findSpot for a collision-free
 * position, and the skeleton there is equipped by level and tagged with its owner through
 * SummonedZombies.mark before it joins the world. Success is reported only if at least one
 * skeleton spawned.
 */
package com.example.powers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

/**
 * Summons skeleton archers next to the caster, mirroring SummonPower's
 * spot-finding. The caster's level comes from skeleton kills rather than
 * zombie kills.
 */
public class SummonSkeletonPower extends Power {

    private static final int COOLDOWN_TICKS = 4200;

    private static final double[] SIDE_DISTANCES = {1.5, 1.0, 0.5};

    public SummonSkeletonPower() {
        super("summon_skeleton", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.serverLevel();

        Vec3 forward = Vec3.directionFromRotation(0, player.getYRot());
        // Side is the forward vector turned 90 degrees in the horizontal plane, as (-z, 0, x); for
        // forward (0, 0, 1) it gives (-1, 0, 0).
        Vec3 side = new Vec3(-forward.z, 0, forward.x);
        // Slot order is one side, the other side, then straight behind; pitch 0 keeps forward
        // flat, so no slot points up or down.
        Vec3[] slots = {side, side.scale(-1), forward.scale(-1)};

        SkeletonKillData data = SkeletonKillData.get(player.server);
        int powerLevel = data.levelOf(player.getUUID());
        if (powerLevel == 0) {
            // The message carries the number of kills still needed to reach the first level
            // threshold.
            int remaining = SkeletonKillData.LEVEL_KILLS[0] - data.getKills(player.getUUID());
            player.displayClientMessage(
                    Component.translatable("message.powers.summon_skeleton_locked", remaining),
                    true);
            return false;
        }
        // Level 1 fills only the first side slot, level 2 both sides, and level 3 or more all
        // three slots.
        int count = Math.min(slots.length, powerLevel);
        int spawned = 0;

        for (int i = 0; i < count; i++) {
            Vec3 spot = findSpot(level, player.position(), slots[i]);
            // A blocked slot is skipped, not moved to another direction; the remaining slots still
            // try to spawn.
            if (spot == null) {
                continue;
            }
            Skeleton skeleton = EntityType.SKELETON.create(level);
            if (skeleton == null) {
                continue;
            }
            // Position and facing are set before addFreshEntity; the skeleton faces the caster's
            // yaw with level pitch.
            skeleton.moveTo(spot.x, spot.y, spot.z, player.getYRot(), 0);
            equip(level, skeleton, powerLevel);
            // The owner tag makes the loyalty and rally handlers in SummonedZombies apply to
            // skeletons too.
            SummonedZombies.mark(skeleton, player);
            level.addFreshEntity(skeleton);
            level.sendParticles(ParticleTypes.POOF, spot.x, spot.y + 1.0, spot.z,
                    12, 0.3, 0.5, 0.3, 0.02);
            spawned++;
        }

        // If every slot was blocked or creation failed, the caster gets a no-room message and no
        // sound plays.
        if (spawned == 0) {
            player.displayClientMessage(Component.translatable("message.powers.summon_skeleton_no_room"), true);
            return false;
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SKELETON_AMBIENT, SoundSource.PLAYERS, 1.0f, 0.8f);
        return true;
    }

    /**
     * Tries 1.5, 1.0 and 0.5 blocks along the direction at foot height, then the same three one
     * block higher, and returns the first spot where a skeleton-sized box collides with nothing;
     * null after all six fail.
     */
    static Vec3 findSpot(ServerLevel level, Vec3 playerPos, Vec3 sideDir) {
        for (double dy : new double[]{0.0, 1.0}) {
            for (double dist : SIDE_DISTANCES) {
                Vec3 pos = playerPos.add(sideDir.scale(dist)).add(0, dy, 0);
                if (level.noCollision(EntityType.SKELETON.getDimensions().makeBoundingBox(pos))) {
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * Armor and the bow's Power enchantment scale with the caster's level;
     * nothing is dropped on death.
     */
    static void equip(ServerLevel level, Skeleton skeleton, int powerLevel) {
        switch (powerLevel) {
            case 2 -> equip(skeleton, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS);
            case 3 -> equip(skeleton, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
            default -> equip(skeleton, Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);
        }
        ItemStack bow = new ItemStack(Items.BOW);
        // Level 1 gets a plain bow, level 2 Power II, and level 3 or above Power IV.
        int powerEnchant = powerLevel >= 3 ? 4 : powerLevel == 2 ? 2 : 0;
        if (powerEnchant > 0) {
            // The Power enchantment is looked up in the level's registries; getHolderOrThrow
            // throws if it is not registered.
            bow.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.POWER), powerEnchant);
        }
        skeleton.setItemSlot(EquipmentSlot.MAINHAND, bow);
        // A drop chance of zero in every slot means neither the armor nor the bow drops on death.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            skeleton.setDropChance(slot, 0.0f);
        }
    }

    /**
     * Sets only the four armor slots; the bow goes in the main hand separately.
     */
    private static void equip(Skeleton skeleton, Item head, Item chest,
                               Item legs, Item feet) {
        skeleton.setItemSlot(EquipmentSlot.HEAD, new ItemStack(head));
        skeleton.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
        skeleton.setItemSlot(EquipmentSlot.LEGS, new ItemStack(legs));
        skeleton.setItemSlot(EquipmentSlot.FEET, new ItemStack(feet));
    }
}
