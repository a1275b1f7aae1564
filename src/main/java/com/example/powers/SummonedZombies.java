package com.example.powers;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Loyal undead: entities summoned by a power are tagged with their owner.
 * They never turn on their summoner, and when the summoner strikes or is
 * struck, their nearby undead round on the other party.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class SummonedZombies {

    /**
     * Stored in the entity's persistent data, which is saved with the entity, so ownership lasts
     * across reloads.
     */
    private static final String OWNER_KEY = "powers_summoner";
    /** How far around the summoner their undead will hear the rallying cry. */
    private static final double RALLY_RANGE = 32.0;

    private SummonedZombies() {
    }

    public static void mark(Mob mob, Player owner) {
        mob.getPersistentData().putUUID(OWNER_KEY, owner.getUUID());
    }

    static UUID ownerOf(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // Null for any untagged entity, players included.
        return data.hasUUID(OWNER_KEY) ? data.getUUID(OWNER_KEY) : null;
    }

    /** Loyalty: a summoned mob's "new target" is never its summoner. */
    @SubscribeEvent
    static void onChangeTarget(LivingChangeTargetEvent event) {
        UUID owner = ownerOf(event.getEntity());
        LivingEntity next = event.getNewAboutToBeSetTarget();
        if (owner != null && next != null && next.getUUID().equals(owner)) {
            // Keeps the current target instead of letting the summoner become the new one.
            // Entities that are not Mobs get null.
            LivingEntity current = (event.getEntity() instanceof Mob mob) ? mob.getTarget() : null;
            event.setNewAboutToBeSetTarget(current);
        }
    }

    /**
     * Rules on server side, before the hit lands:
     * - A summoned mob can never hurt its summoner.
     * - When the summoner strikes something, or anything strikes the
     *   summoner, their undead within range rally on the other party
     *   (for projectiles, the shooter).
     */
    @SubscribeEvent
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // Cancelling and rallying happen only on the server.
        if (victim.level().isClientSide()) {
            return;
        }
        Entity attacker = event.getSource().getEntity();

        // For projectiles the source entity is the shooter, so arrows from the summoner's own
        // skeletons are cancelled too.
        if (victim instanceof ServerPlayer owner && attacker instanceof LivingEntity shooter
                && owner.getUUID().equals(ownerOf(shooter))) {
            event.setCanceled(true);
            return;
        }

        if (attacker instanceof ServerPlayer owner && victim != owner) {
            rally(owner, victim);
        }
        if (victim instanceof ServerPlayer owner && attacker instanceof LivingEntity enemy && enemy != owner) {
            rally(owner, enemy);
        }
    }

    /** Re-target every undead owned by {@code owner} within range onto {@code enemy}. */
    private static void rally(ServerPlayer owner, LivingEntity enemy) {
        if (!enemy.isAlive()) {
            return; // Already dead; the horde has earned a breather.
        }
        // Stops the summoner's hits on its own mobs from turning the others against them.
        if (owner.getUUID().equals(ownerOf(enemy))) {
            return; // Never turn the horde on one of its own.
        }
        if (enemy instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return; // Players in creative or spectator mode are left alone.
        }
        ServerLevel level = owner.serverLevel();
        // This is a box, so the range is measured per axis and reaches farther than 32 blocks at
        // the corners.
        AABB area = owner.getBoundingBox().inflate(RALLY_RANGE);
        for (Mob summoned : level.getEntitiesOfClass(Mob.class, area,
                m -> m.isAlive() && owner.getUUID().equals(ownerOf(m)))) {
            // Skips the call when the mob already has this target.
            if (summoned.getTarget() != enemy) {
                summoned.setTarget(enemy);
            }
        }
    }
}
