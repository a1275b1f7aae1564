package com.example.powers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Giant state, timed size-up effects, level-up check, and cleanup. */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class GiantEffects {
    private GiantEffects() {}

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("powers", path);
    }

    /** Duration of the transformation (3 minutes). */
    public static final int DURATION_TICKS = 20 * 60 * 3;
    /** Size multiplier. */
    public static final float SCALE_FACTOR = 1.25F;

    /**
     * The ADD_MULTIPLIED_BASE scale modifier adds base × 0.25, so a base scale of 1.0 becomes
     * 1.25. This matches SCALE_FACTOR, which GiantPower uses for its room check.
     */
    private static final double SCALE_BONUS = SCALE_FACTOR - 1.0;
    private static final double SLOWNESS = -0.15;
    private static final double MINING_BONUS = 0.40;

    private static final ResourceLocation HEALTH_ID = id("giant_health");
    private static final ResourceLocation SCALE_ID = id("giant_scale");
    private static final ResourceLocation DAMAGE_ID = id("giant_damage");
    private static final ResourceLocation SPEED_ID = id("giant_slowness");
    private static final ResourceLocation MINING_ID = id("giant_mining");

    /** Remaining ticks of Giant per player (non-persistent). */
    private static final Map<UUID, Integer> REMAINING = new HashMap<>();

    /**
     * A player counts as Giant exactly while they have an entry in REMAINING. The entry is created
     * by start and removed only by end.
     */
    public static boolean isGiant(ServerPlayer player) {
        return REMAINING.containsKey(player.getUUID());
    }

    /** Starts or refreshes Giant for a full duration. */
    public static void start(ServerPlayer player) {
        // put overwrites any existing entry, so calling start on an active Giant resets the timer
        // to the full duration.
        REMAINING.put(player.getUUID(), DURATION_TICKS);
        addMissingModifiers(player);
        updateDamageBonus(player);
        // Makes the hitbox follow the new scale right away instead of waiting for the next
        // dimension update.
        player.refreshDimensions();
    }

    /** Ends Giant; notifies the player in the HUD if `notify` is set. */
    public static void end(ServerPlayer player, boolean notify) {
        // Safe to call for a player who is not Giant: the map removal and the modifier removals
        // then find nothing to do.
        REMAINING.remove(player.getUUID());
        removeModifiers(player);
        if (notify) player.displayClientMessage(Component.translatable("message.powers.giant_end"), true);
    }

    private static void addIfMissing(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation mod, double amount, AttributeModifier.Operation operation) {
        AttributeInstance inst = player.getAttribute(attribute);
        // Adds only when absent, so repeated calls keep a single modifier and never change its
        // amount.
        if (inst != null && inst.getModifier(mod) == null) inst.addTransientModifier(new AttributeModifier(mod, amount, operation));
    }

    private static boolean removeIfPresent(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation mod) {
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst != null && inst.getModifier(mod) != null) {
            inst.removeModifier(mod);
            return true;
        }
        return false;
    }

    /** Giant level of the player (read from persistent data). */
    private static int levelOf(ServerPlayer player) {
        return GiantData.get(player.server).levelOf(player.getUUID());
    }

    /**
     * Sets a modifier and corrects its value if it differs —
     * for an active Giant, this lets the max-hearts bonus follow level changes.
     */
    private static void setIfDifferent(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation mod, double amount, AttributeModifier.Operation operation) {
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst == null) return;
        AttributeModifier current = inst.getModifier(mod);
        // The small tolerance keeps the modifier from being rewritten every tick because of
        // floating-point noise.
        if (current == null || Math.abs(current.amount() - amount) > 1.0E-4) {
            inst.addOrUpdateTransientModifier(new AttributeModifier(mod, amount, operation));
        }
    }

    /**
     * Keeps the Giant modifiers at the level-dependent value present. The health bonus
     * is sized so the player has exactly GiantData.maxHeartsOf(level) max hearts.
     * Using the attribute's base value lets this work with any (even non-default)
     * max-health base.
     */
    private static void addMissingModifiers(ServerPlayer player) {
        // Clamped so the lookups use at least level 1, even when the stored level is 0.
        int level = Math.max(1, levelOf(player));
        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            // Example: if maxHeartsOf returns 15 and the base is 20, the bonus is 30 − 20 = 10,
            // giving 30 health. Other modifiers still apply on top, and the bonus goes negative if
            // the base exceeds the target.
            double bonus = GiantData.maxHeartsOf(level) * 2.0 - healthAttr.getBaseValue();
            setIfDifferent(player, Attributes.MAX_HEALTH, HEALTH_ID, bonus, AttributeModifier.Operation.ADD_VALUE);
        }
        // The scale, speed and mining modifiers have fixed amounts, so they are only added once,
        // never updated.
        addIfMissing(player, Attributes.SCALE, SCALE_ID, SCALE_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        addIfMissing(player, Attributes.MOVEMENT_SPEED, SPEED_ID, SLOWNESS, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addIfMissing(player, Attributes.BLOCK_BREAK_SPEED, MINING_ID, MINING_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void removeModifiers(ServerPlayer player) {
        boolean changed = false;
        // Uses |= rather than ||, so every removal runs even after an earlier one has succeeded.
        changed |= removeIfPresent(player, Attributes.MAX_HEALTH, HEALTH_ID);
        changed |= removeIfPresent(player, Attributes.SCALE, SCALE_ID);
        changed |= removeIfPresent(player, Attributes.ATTACK_DAMAGE, DAMAGE_ID);
        changed |= removeIfPresent(player, Attributes.MOVEMENT_SPEED, SPEED_ID);
        changed |= removeIfPresent(player, Attributes.BLOCK_BREAK_SPEED, MINING_ID);
        // This runs only when something was actually removed. That keeps the once-per-second sweep
        // on non-Giant players from touching the hitbox or health.
        if (changed) {
            player.refreshDimensions(); // hitbox back to normal
            // Without the bonus hearts, current health may exceed the new maximum, so it is
            // clamped down.
            if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
        }
    }

    /**
     * A level-dependent share of the player's flat attack damage (base plus additive modifiers).
     * The own bonus and potion effects are left out so they cannot grow the bonus.
     */
    private static void updateDamageBonus(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attr == null) return;
        // Example: base 1 plus a +6 weapon modifier gives flat = 7. At a damage percent of 0.2,
        // the bonus is 1.4.
        double flat = attr.getBaseValue();
        for (AttributeModifier m : attr.getModifiers()) {
            if (m.operation() != AttributeModifier.Operation.ADD_VALUE) continue;
            // Counting the previous bonus here would make it grow on every tick.
            if (m.id().equals(DAMAGE_ID)) continue;            // own previous value
            if (m.id().getPath().startsWith("effect.")) continue; // potion effects
            flat += m.amount();
        }
        double bonus = flat * GiantData.damagePercentOf(Math.max(1, levelOf(player)));
        AttributeModifier current = attr.getModifier(DAMAGE_ID);
        if (current == null || Math.abs(current.amount() - bonus) > 1.0E-4) {
            attr.addOrUpdateTransientModifier(new AttributeModifier(DAMAGE_ID, bonus, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    // --- counting-down, sanity-check, maintenance ------------------------------------

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID uuid = player.getUUID();
        Integer left = REMAINING.get(uuid);
        // Once a second, a player without an entry is stripped of any leftover Giant modifiers.
        if (left == null) {
            // Sanity check: Giant is off here, so no modifier may be left over.
            if (player.tickCount % 20 == 0) removeModifiers(player);
            return;
        }
        if (!player.isAlive()) { // e.g. fell into the void while giant
            end(player, false);
            return;
        }
        // Starting from 3600, the count ends on the tick where left is 1, so Giant lasts exactly
        // DURATION_TICKS ticks.
        if (left <= 1) {
            end(player, true);
            return;
        }
        REMAINING.put(uuid, left - 1);
        // Run every tick, so the health bonus follows level-ups and the damage bonus follows
        // weapon changes.
        addMissingModifiers(player); // health bonus per level (if the level has risen)
        updateDamageBonus(player);
    }

    @SubscribeEvent
    static void onDamageTaken(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Progress is counted for anyone owning the Giant power, whether or not Giant is active.
        if (!PowerData.get(player.server).has(player.getUUID(), Powers.GIANT)) return;
        // A single huge hit counts for at most the player's max health toward progress.
        float amount = Math.min(event.getNewDamage(), player.getMaxHealth()); // capped at max health
        if (amount <= 0) return;

        GiantData data = GiantData.get(player.server);
        UUID id = player.getUUID();
        int levelBefore = data.levelOf(id);
        int heartsBefore = data.getHearts(id);
        data.addDamage(id, amount);
        int levelAfter = data.levelOf(id);
        int heartsAfter = data.getHearts(id);

        // Level-up → chat; otherwise show progress every 5 hearts in the HUD.
        if (levelAfter > levelBefore) {
            player.displayClientMessage(Component.translatable("message.powers.level_up",
                    Powers.GIANT.getName(), levelAfter), false);
        } else if (levelAfter < GiantData.MAX_LEVEL && heartsAfter / 5 > heartsBefore / 5) {
            // Integer division fires this only when a multiple of 5 is crossed, e.g. 9 → 11 hearts
            // gives 1 → 2. LEVEL_HEARTS[levelAfter] is the threshold for the next level.
            player.displayClientMessage(Component.translatable("message.powers.giant_progress",
                    heartsAfter, GiantData.LEVEL_HEARTS[levelAfter], levelAfter + 1), true);
        }
    }

    /** Ends Giant when the player dies. */
    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isGiant(player)) {
            end(player, false);
        }
    }

    /**
     * Ends Giant unconditionally on logout, so no map entry or modifier outlives the session.
     */
    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            end(player, false);
        }
    }
}
