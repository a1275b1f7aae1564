package com.example.powers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Homing shots: when a player with the Homing power fires a projectile, it
 * picks the player under its crosshair as a target and curves towards them
 * while in flight. Targets are players only.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class HomingShots {
    private HomingShots() {}

    /** Only targets within this many blocks of the aiming origin can be locked. */
    private static final double LOCK_RANGE = 64.0;
    /** The locked target is dropped once it is further away from the projectile than this. */
    private static final double LOSE_RANGE = 96.0;
    /** Minimum dot product of the shooter's look direction and the direction to a target to lock it (~60°). */
    private static final double MIN_ALIGN = 0.5;
    /** Turn rate per tick (0 = straight, 1 = hard lock). */
    private static final double TURN = 0.2;
    /** Safety cap: tracking stops after this many ticks. */
    private static final int MAX_AGE = 200;

    private static final class Tracked {
        final Projectile projectile;
        UUID target;
        int age;

        Tracked(Projectile projectile, UUID target) {
            this.projectile = projectile;
            this.target = target;
        }
    }

    /**
     * Entries leave this list when their projectile is removed, ages out, lands or loses its
     * target. The list is also cleared on server stop.
     */
    private static final List<Tracked> TRACKED = new ArrayList<>();

    private static boolean isHomable(Projectile projectile) {
        EntityType<?> type = projectile.getType();
        // Fishing bobbers, rockets, ender pearls and experience bottles are never steered.
        return type != EntityType.FISHING_BOBBER
                && type != EntityType.FIREWORK_ROCKET
                && type != EntityType.ENDER_PEARL
                && type != EntityType.EXPERIENCE_BOTTLE;
    }

    @SubscribeEvent
    static void onJoin(EntityJoinLevelEvent event) {
        // Projectiles reloaded from chunks are skipped, so they are never re-tracked or charged a
        // cooldown.
        if (!(event.getLevel() instanceof ServerLevel level) || event.loadedFromDisk()) return;
        if (!(event.getEntity() instanceof Projectile projectile) || !isHomable(projectile)) return;
        if (!(projectile.getOwner() instanceof ServerPlayer owner)) return;
        // While on cooldown, shots fly normally and are never tracked.
        if (!Powers.owns(owner, Powers.HOMING) || PowerCooldowns.remainingTicks(owner, Powers.HOMING) > 0) return;

        ServerPlayer target = findTarget(level, owner, owner.getEyePosition(), owner.getLookAngle());
        if (target == null) return; // nothing under the crosshair: no cooldown, shot unaffected

        TRACKED.add(new Tracked(projectile, target.getUUID()));
        PowerCooldowns.start(owner, Powers.HOMING);
    }

    /**
     * Picks the player best aligned with the shot direction, within {@link #LOCK_RANGE}
     * and better aligned than {@link #MIN_ALIGN}. Excludes the shooter, dead players and spectators.
     */
    private static ServerPlayer findTarget(ServerLevel level, Entity shooter, Vec3 origin, Vec3 aim) {
        ServerPlayer best = null;
        // Starting at MIN_ALIGN means only targets with alignment strictly above 0.5 can win. On a
        // tie, the first player found is kept.
        double bestAlign = MIN_ALIGN;
        for (ServerPlayer target : level.players()) {
            if (target == shooter || !target.isAlive() || target.isSpectator()) continue;
            Vec3 toTarget = target.getBoundingBox().getCenter().subtract(origin);
            double distance = toTarget.length();
            // Skipping near-zero distances avoids dividing by zero below.
            if (distance < 1.0e-3 || distance > LOCK_RANGE) continue;
            // The aim vector is assumed to be unit length: getLookAngle is, and the heading is
            // normalized before use.
            double align = toTarget.scale(1.0 / distance).dot(aim);
            if (align > bestAlign) {
                bestAlign = align;
                best = target;
            }
        }
        return best;
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        if (TRACKED.isEmpty()) return;
        Iterator<Tracked> iterator = TRACKED.iterator();
        while (iterator.hasNext()) {
            Tracked tracked = iterator.next();
            Projectile projectile = tracked.projectile;
            // The age is incremented on every check, so MAX_AGE 200 caps tracking at 10 seconds.
            if (projectile.isRemoved() || ++tracked.age > MAX_AGE
                    || !(projectile.level() instanceof ServerLevel level)) {
                iterator.remove();
                continue;
            }

            Vec3 velocity = projectile.getDeltaMovement();
            double speed = velocity.length();
            // The 10-tick grace keeps a projectile from being dropped while it is momentarily slow
            // right after spawning.
            if (speed < 0.05) {
                // Landed or stuck: near-zero speed after a grace period
                // means the flight is over.
                if (tracked.age > 10) iterator.remove();
                continue;
            }

            Vec3 heading = velocity.scale(1.0 / speed);
            // Keep the current target while it is alive and nearby;
            // otherwise re-pick from where the projectile is and where it flies.
            Player target = level.getPlayerByUUID(tracked.target);
            if (target == null || !target.isAlive() || target.isSpectator()
                    || target.position().distanceTo(projectile.position()) > LOSE_RANGE) {
                // If the owner is null, no player is excluded as the shooter.
                ServerPlayer next = findTarget(level, projectile.getOwner(), projectile.position(), heading);
                if (next == null) { // lost the target for good
                    iterator.remove();
                    continue;
                }
                tracked.target = next.getUUID();
                target = next;
            }

            Vec3 desired = target.getBoundingBox().getCenter().subtract(projectile.position());
            if (desired.lengthSqr() < 1.0e-6) continue;
            // Blend the current heading towards the target, keeping the speed.
            Vec3 direction = heading.scale(1.0 - TURN).add(desired.normalize().scale(TURN));
            if (direction.lengthSqr() < 1.0e-6) continue; // heading exactly away: wait for re-aiming
            projectile.setDeltaMovement(direction.normalize().scale(speed));
            // Marks the motion change so it is sent to clients.
            projectile.hasImpulse = true;
        }
    }

    @SubscribeEvent
    static void onServerStopped(ServerStoppedEvent event) {
        // Drops references to projectiles from the stopped server.
        TRACKED.clear();
    }
}
