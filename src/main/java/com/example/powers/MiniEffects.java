package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Tracks which players are currently Mini and undoes that state by modifier
 * identity.
 *
 * A Mini run shrinks the player (scale), raises movement speed, caps max
 * health and slows mining, all per the player's Mini level. Damage the player
 * deals is reduced while Mini.
 *
 * Modifiers are transient, so they are re-applied every tick of a run.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class MiniEffects {
    /**
     * 3600 ticks is three minutes at 20 ticks a second. This is the countdown that start() puts
     * into REMAINING.
     */
    public static final int DURATION_TICKS = 3600;

    /**
     * Standard full-size player height. The scale modifier is derived from it, so the target
     * heights stay in blocks.
     */
    private static final double PLAYER_HEIGHT = 1.8;
    /** Target body height per level, in blocks. */
    private static final double[] TARGET_HEIGHT = {1.45, 1.15, 1.0};
    /** Movement speed bonus per level. */
    private static final double[] SPEED_BONUS = {0.25, 0.5, 1.0};
    /** Max hearts per level. */
    private static final int[] MAX_HEARTS = {6, 7, 9};
    /**
     * Applied as ADD_MULTIPLIED_TOTAL, so break speed is multiplied by 0.9 at every level.
     */
    private static final double MINING_CHANGE = -0.10;
    /** Multiplier for damage dealt by a Mini player. */
    private static final float DAMAGE_MULTIPLIER = 0.8f;

    private static final double MAX_STEP = 1.5;

    /**
     * Modifiers are found and removed by these ids alone. Adding and removing must use the same
     * id, or the effect stays on the player.
     */
    private static final ResourceLocation SCALE_ID = id("mini_scale");
    private static final ResourceLocation SPEED_ID = id("mini_speed");
    private static final ResourceLocation HEALTH_ID = id("mini_health");
    private static final ResourceLocation MINING_ID = id("mini_mining");

    /**
     * The presence of a key is what makes a player Mini; the value is the number of ticks left.
     * This map is in memory only, so no run survives a logout or a restart.
     */
    private static final Map<UUID, Integer> REMAINING = new HashMap<>();
    /** Last-seen position for distance tracking. */
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();

    private MiniEffects() {}

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("powers", path);
    }

    public static boolean isMini(ServerPlayer player) {
        return REMAINING.containsKey(player.getUUID());
    }

    /**
     * Calling this again restarts the countdown at the full duration. The power refuses to
     * activate while Mini, so that does not happen through the power.
     */
    public static void start(ServerPlayer player) {
        REMAINING.put(player.getUUID(), DURATION_TICKS);
        LAST_POS.put(player.getUUID(), player.position());
        addMissingModifiers(player);
        player.refreshDimensions();
        // Clamp health to the reduced maximum.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /**
     * It is harmless to call this for a player who is not Mini. Only natural expiry passes notify
     * = true.
     */
    public static void end(ServerPlayer player, boolean notify) {
        REMAINING.remove(player.getUUID());
        LAST_POS.remove(player.getUUID());
        removeModifiers(player);
        if (notify) {
            player.displayClientMessage(Component.translatable("message.powers.mini_end"), true);
        }
    }

    /**
     * Never updates an existing modifier. Use it only where the amount is the same at every level.
     */
    private static void addIfMissing(ServerPlayer player, Holder<Attribute> attribute,
                                     ResourceLocation id, double amount,
                                     AttributeModifier.Operation op) {
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst != null && inst.getModifier(id) == null) {
            inst.addTransientModifier(new AttributeModifier(id, amount, op));
        }
    }

    private static boolean removeIfPresent(ServerPlayer player, Holder<Attribute> attribute,
                                           ResourceLocation id) {
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst != null && inst.getModifier(id) != null) {
            inst.removeModifier(id);
            return true;
        }
        return false;
    }

    /** Only touches the instance when the value actually changed; returns
     *  whether it did. */
    private static boolean setIfDifferent(ServerPlayer player, Holder<Attribute> attribute,
                                          ResourceLocation id, double amount,
                                          AttributeModifier.Operation op) {
        // The 1e-4 tolerance keeps the per-tick reapply from rewriting an equal modifier. The true
        // result lets the caller refresh dimensions only when the scale actually moved.
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst == null) {
            return false;
        }
        AttributeModifier current = inst.getModifier(id);
        if (current != null && Math.abs(current.amount() - amount) <= 1.0E-4) {
            return false;
        }
        inst.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
        return true;
    }

    /** Idempotent, so a stale modifier is replaced when the player levels up
     *  mid-run; a level that reads as 0 resolves to level 1. */
    private static void addMissingModifiers(ServerPlayer player) {
        // levelOf gives 0..MAX_LEVEL. Clamping to 1..MAX_LEVEL keeps the per-level array indices
        // in range.
        int level = Math.max(1, Math.min(
                MiniRunData.get(player.server).levelOf(player.getUUID()), MiniRunData.MAX_LEVEL));
        // ADD_MULTIPLIED_BASE is relative to the base scale (1.0), so this
        // yields a body height of TARGET_HEIGHT.
        double scaleChange = (TARGET_HEIGHT[level - 1] / PLAYER_HEIGHT) - 1.0;
        if (setIfDifferent(player, Attributes.SCALE, SCALE_ID, scaleChange,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE)) {
            player.refreshDimensions();
        }
        setIfDifferent(player, Attributes.MOVEMENT_SPEED, SPEED_ID, SPEED_BONUS[level - 1],
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // The health modifier is the delta from the base value to the level's target.
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            // With a base of 20, level 1 gives 6 * 2 - 20 = -8, for a max of 12. The delta is
            // recomputed every tick, so a changed base still ends at the target.
            double change = MAX_HEARTS[level - 1] * 2.0 - health.getBaseValue();
            setIfDifferent(player, Attributes.MAX_HEALTH, HEALTH_ID, change,
                    AttributeModifier.Operation.ADD_VALUE);
            // The maximum can drop mid-run, so current health is clamped on every pass, not only
            // at start.
            if (player.getHealth() > player.getMaxHealth()) {
                player.setHealth(player.getMaxHealth());
            }
        }
        addIfMissing(player, Attributes.BLOCK_BREAK_SPEED, MINING_ID, MINING_CHANGE,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * This is called every second outside runs, so dimensions are refreshed only when a modifier
     * was actually removed.
     */
    private static void removeModifiers(ServerPlayer player) {
        boolean changed = false;
        changed |= removeIfPresent(player, Attributes.SCALE, SCALE_ID);
        changed |= removeIfPresent(player, Attributes.MOVEMENT_SPEED, SPEED_ID);
        changed |= removeIfPresent(player, Attributes.MAX_HEALTH, HEALTH_ID);
        changed |= removeIfPresent(player, Attributes.BLOCK_BREAK_SPEED, MINING_ID);
        if (changed) {
            player.refreshDimensions();
        }
    }

    /** Whether a full-size player box fits at the player's current position. */
    private static boolean hasRoomToGrow(ServerPlayer player) {
        // Uses the default standing player box at the feet, not the player's current pose.
        AABB full = EntityType.PLAYER.getDimensions().makeBoundingBox(player.position());
        return player.serverLevel().noCollision(player, full);
    }

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players carry Mini state; client ticks are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID uuid = player.getUUID();
        Integer left = REMAINING.get(uuid);
        if (left == null) {
            // Clear leftover modifiers once a second.
            if (player.tickCount % 20 == 0) {
                removeModifiers(player);
            }
            // Outside a run, distance only counts while Mini is still locked.
            if (PowerData.get(player.server).has(uuid, Powers.MINI)
                    && MiniRunData.get(player.server).levelOf(uuid) == 0) {
                trackDistance(player);
            } else {
                // Drops the stale position so that tracking, when it resumes, seeds a fresh sample
                // instead of counting one long jump.
                LAST_POS.remove(uuid);
            }
            return;
        }
        if (!player.isAlive()) {
            end(player, false);
            return;
        }
        // The countdown holds at 1 until the player has room. The player stays in REMAINING, so
        // damage reduction continues, while distance is not tracked.
        if (left <= 1) {
            if (hasRoomToGrow(player)) {
                end(player, true);
                return;
            }
            // The warning repeats every two seconds rather than every tick.
            if (player.tickCount % 40 == 0) {
                player.displayClientMessage(Component.translatable("message.powers.mini_no_room_to_grow"), true);
            }
            // Stay Mini until there is room to grow back.
            addMissingModifiers(player);
            return;
        }
        REMAINING.put(uuid, left - 1);
        addMissingModifiers(player);
        trackDistance(player);
    }

    /** Accrues horizontal distance toward Mini levels. Sub-0.01 twitches and
     *  jumps over 1.5 blocks per tick are ignored. */
    private static void trackDistance(ServerPlayer player) {
        Vec3 now = player.position();
        // put returns the previous position. The first sample after a reset only seeds LAST_POS.
        Vec3 last = LAST_POS.put(player.getUUID(), now);
        if (last == null) {
            return;
        }
        double dx = now.x - last.x;
        double dz = now.z - last.z;
        double distance = Math.sqrt(dx * dx + dz * dz); // horizontal only
        if (distance < 0.01 || distance > MAX_STEP) {
            return;
        }
        // Riding, gliding and flying don't count.
        if (player.isPassenger() || player.isFallFlying() || player.getAbilities().flying) {
            return;
        }
        MiniRunData data = MiniRunData.get(player.server);
        UUID id = player.getUUID();
        // At MAX_LEVEL nothing more accrues, so the stored total stops growing.
        if (data.levelOf(id) >= MiniRunData.MAX_LEVEL) {
            return;
        }
        int levelBefore = data.levelOf(id);
        int blocksBefore = data.getBlocks(id);
        data.addBlocks(id, distance);
        int levelAfter = data.levelOf(id);
        if (levelAfter > levelBefore) {
            player.displayClientMessage(Component.translatable("message.powers.level_up",
                    Powers.MINI.getName(), levelAfter), false);
        } else if (data.getBlocks(id) / 100 > blocksBefore / 100) {
            player.displayClientMessage(Component.translatable("message.powers.mini_progress",
                    data.getBlocks(id), MiniRunData.LEVEL_BLOCKS[levelAfter], levelAfter + 1), true);
        }
    }

    /** Damage dealt by a Mini player to any other entity is reduced. */
    @SubscribeEvent
    static void onDealDamage(LivingIncomingDamageEvent event) {
        // getEntity is the responsible entity, so a Mini player's projectiles are reduced too.
        // Damage the player deals to themselves is left alone.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && attacker != event.getEntity()
                && isMini(attacker)) {
            event.setAmount(event.getAmount() * DAMAGE_MULTIPLIER);
        }
    }

    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        // The tick handler also ends runs for dead players. This ends the run at the moment of
        // death, without a message.
        if (event.getEntity() instanceof ServerPlayer player && isMini(player)) {
            end(player, false);
        }
    }

    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Ends any run on logout, so a rejoining player always starts un-Mini.
        if (event.getEntity() instanceof ServerPlayer player) {
            end(player, false);
        }
    }
}
