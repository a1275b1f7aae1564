package com.example.powers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Combat-log punishment: a player damaged by another player's weapon,
 * projectile, explosive, harmful potion, fireball power or summoned zombie is
 * in combat for 30 s. Disconnecting while in combat (and alive, outside a
 * server shutdown) drops the player to 1 health at the next login. Bed and
 * respawn-anchor explosions are credited to whoever used the block just
 * before; TNT minecarts to whoever last used or hit them. Death ends combat
 * without penalty. Penalties are stored in {@link CombatLogData}.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class CombatLog {

    /** Combat duration after the last qualifying hit, in ticks (30 s). */
    public static final int COMBAT_TICKS = 600;

    /**
     * Only ever lowers health (see onLogin). It never heals.
     */
    private static final float PENALTY_HEALTH = 1.0F;

    /** Game time until which each player is in combat. */
    private static final Map<UUID, Long> COMBAT_UNTIL = new HashMap<>();

    /** Last bed/anchor use: who, where, when. */
    private record BlockUse(UUID player, ResourceKey<Level> dimension, BlockPos pos, long time) {}
    /**
     * Only one use is kept server-wide. Any newer bed or anchor click by anyone replaces it.
     */
    private static BlockUse lastBlockUse;

    /** Who last interacted with an entity, and when. */
    private record Actor(UUID player, long time) {}
    /** Whoever last used or hit a TNT minecart, keyed by entity UUID. */
    private static final Map<UUID, Actor> MINECART_ACTORS = new HashMap<>();

    /**
     * Reset at server start, so a new server in the same process penalizes logouts again.
     */
    private static boolean serverStopping;
    /** Arrow's potion-contents getter, looked up once by reflection. */
    private static Method potionContentsMethod;

    private CombatLog() {}

    public static boolean isInCombat(ServerPlayer player) {
        Long until = COMBAT_UNTIL.get(player.getUUID());
        // An expired entry reads as out of combat even before the per-second sweep removes it.
        return until != null && player.serverLevel().getGameTime() < until;
    }

    /** Is this stack one of the weapon classes that starts combat? */
    private static boolean isWeapon(ItemStack stack) {
        // The tags cover swords and axes of every material.
        return stack.is(ItemTags.SWORDS) || stack.is(ItemTags.AXES)
                || stack.is(Items.MACE) || stack.is(Items.TRIDENT)
                || stack.is(Items.BOW) || stack.is(Items.CROSSBOW);
    }

    /**
     * The player responsible for this damage if it counts as combat,
     * otherwise null.
     */
    private static ServerPlayer weaponAttacker(DamageSource source, ServerPlayer victim) {
        Entity direct = source.getDirectEntity();
        Entity causing = source.getEntity();
        // Order matters. Bed and anchor blasts come first, and the summoned-mob arrow check must
        // precede the generic arrow check so the owner gets credit.
        if (source.is(DamageTypes.BAD_RESPAWN_POINT))
            return bedOrAnchorUser(victim);
        // the fireball power's fireballs carry this tag
        if (direct instanceof LargeFireball fireball) {
            // Fireballs without the tag, such as a ghast's, never start combat.
            return fireball.getTags().contains("powers_fireball")
                    && causing instanceof ServerPlayer player ? player : null;
        }
        // summoned zombies count as their owner
        if (direct instanceof Zombie zombie) {
            UUID actor = SummonedZombies.ownerOf(zombie);
            // If the owner is offline, getPlayer gives null and no combat starts.
            return actor == null ? null : victim.server.getPlayerList().getPlayer(actor);
        }
        // arrows shot by a summoned mob count as its owner
        if (direct instanceof AbstractArrow && causing instanceof LivingEntity shooter) {
            UUID actor = SummonedZombies.ownerOf(shooter);
            // Arrows from non-summoned shooters fall through to the later checks.
            if (actor != null) return victim.server.getPlayerList().getPlayer(actor);
        }
        if (direct instanceof EndCrystal) {
            return causing instanceof ServerPlayer player ? player : null;
        }
        if (direct instanceof PrimedTnt) {
            return causing instanceof ServerPlayer player ? player : null;
        }
        // tnt minecarts: the direct cause, or whoever last used/hit the cart
        if (direct instanceof MinecartTNT cart) {
            if (causing instanceof ServerPlayer player) return player;
            return minecartActor(cart, victim);
        }
        // harmful thrown potions and lingering clouds
        if ((direct instanceof ThrownPotion || direct instanceof AreaEffectCloud)
                && source.is(DamageTypes.INDIRECT_MAGIC)) {
            // Only INDIRECT_MAGIC damage from potions or clouds counts.
            return causing instanceof ServerPlayer player ? player : null;
        }
        // crossbow-fired firework rockets
        if (direct instanceof FireworkRocketEntity rocket && rocket.isShotAtAngle()) {
            // isShotAtAngle separates crossbow-fired rockets from rockets not shot from a
            // crossbow.
            return causing instanceof ServerPlayer player ? player : null;
        }
        // arrows: helpful tipped arrows don't count; otherwise player-shot counts
        if (direct instanceof AbstractArrow) {
            // An all-beneficial tipped arrow never starts combat, even from a player.
            if (isHelpfulArrow(direct)) return null;
            return causing instanceof ServerPlayer player ? player : null;
        }
        // melee with a weapon in the main hand
        if (causing instanceof ServerPlayer player
                && direct == player
                && source.is(DamageTypes.PLAYER_ATTACK)) {
            // Only PLAYER_ATTACK damage dealt directly by the player counts, with the weapon in
            // the main hand. An off-hand weapon doesn't count.
            return isWeapon(player.getMainHandItem()) ? player : null;
        }
        return null;
    }

    /**
     * Is this a tipped arrow whose effects are all beneficial? An arrow
     * without effects, or whose contents can't be read, is not helpful.
     */
    private static boolean isHelpfulArrow(Entity arrow) {
        if (arrow instanceof Arrow arrowEntity) {
            PotionContents contents = potionContentsOf(arrowEntity);
            // Unreadable contents count as not helpful, so such an arrow still starts combat.
            if (contents == null) return false;
            boolean hasEffect = false;
            for (MobEffectInstance effect : contents.getAllEffects()) {
                hasEffect = true;
                // One non-beneficial effect is enough to make the arrow count.
                if (!effect.getEffect().value().isBeneficial()) return false;
            }
            // An arrow with no effects returns false and counts as combat.
            return hasEffect;
        }
        return false;
    }

    /** Potion contents via Arrow's declared getter; null if unreadable. */
    private static PotionContents potionContentsOf(Arrow arrow) {
        try {
            if (potionContentsMethod == null) {
                // Cached after the first successful lookup. If the lookup throws, it is retried on
                // the next call.
                potionContentsMethod = Arrow.class.getDeclaredMethod("getPotionContents");
                potionContentsMethod.setAccessible(true);
            }
            return (PotionContents) potionContentsMethod.invoke(arrow);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /** Whoever used or hit this tnt minecart within the last 20 s. */
    private static ServerPlayer minecartActor(MinecartTNT cart, ServerPlayer victim) {
        Actor actor = MINECART_ACTORS.get(cart.getUUID());
        // 400 ticks is 20 s, measured in the victim's level time.
        if (actor != null
                && victim.serverLevel().getGameTime() - actor.time() <= 400L) {
            return victim.server.getPlayerList().getPlayer(actor.player());
        }
        return null;
    }

    /** The bed/anchor user, if they used one recently and nearby enough to own the blast. */
    private static ServerPlayer bedOrAnchorUser(ServerPlayer victim) {
        BlockUse use = lastBlockUse;
        if (use == null) return null;
        // The blast must follow the click within 2 game ticks.
        if (victim.serverLevel().getGameTime() - use.time() > 2) return null;
        if (victim.serverLevel().dimension() != use.dimension()) return null;
        // distSqr against 144 means within 12 blocks of the clicked block.
        if (victim.blockPosition().distSqr(use.pos()) > 12 * 12) return null;
        return victim.server.getPlayerList().getPlayer(use.player());
    }

    private static void enterCombat(ServerPlayer victim) {
        // Checked before the extension, so the start message shows once. Later hits only push the
        // end to now + 600.
        boolean fresh = !isInCombat(victim);
        long now = victim.level().getGameTime();
        COMBAT_UNTIL.put(victim.getUUID(), now + COMBAT_TICKS);
        if (fresh) {
            victim.displayClientMessage(Component.translatable("message.powers.combat_start"), true);
        }
    }

    /** Runs at lowest priority, after other handlers have had their say. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        ServerPlayer attacker = weaponAttacker(event.getSource(), victim);
        // Self-inflicted damage, such as one's own TNT or arrow, never starts combat.
        if (attacker != null && attacker != victim) enterCombat(victim);
    }

    /** Remember who last right-clicked a bed or respawn anchor. */
    @SubscribeEvent
    static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()
                || !(event.getEntity() instanceof ServerPlayer player)) return;
        Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
        if (block instanceof BedBlock || block instanceof RespawnAnchorBlock) {
            // immutable() keeps the stored position from changing if the event's position is
            // reused.
            lastBlockUse = new BlockUse(player.getUUID(), event.getLevel().dimension(),
                    event.getPos().immutable(), event.getLevel().getGameTime());
        }
    }

    /** Remember who last used a tnt minecart. */
    @SubscribeEvent
    static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()
                || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getTarget() instanceof MinecartTNT cart) {
            MINECART_ACTORS.put(cart.getUUID(), new Actor(player.getUUID(), event.getLevel().getGameTime()));
        }
    }

    /** Remember who last hit a tnt minecart. */
    @SubscribeEvent
    static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity().level().isClientSide()
                || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getTarget() instanceof MinecartTNT cart) {
            MINECART_ACTORS.put(cart.getUUID(), new Actor(player.getUUID(), player.serverLevel().getGameTime()));
        }
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Server ticks run 20 per second.
        if (server.getTickCount() % 20 != 0) return; // once per second
        long gameTime = server.overworld().getGameTime();
        // Drops actors older than 600 ticks. minecartActor only accepts 400 anyway.
        MINECART_ACTORS.values().removeIf(actor -> gameTime - actor.time() > COMBAT_TICKS);
        if (COMBAT_UNTIL.isEmpty()) return;
        Iterator<Map.Entry<UUID, Long>> iterator = COMBAT_UNTIL.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            // Offline players' entries are dropped without a message.
            if (player == null) {
                iterator.remove();
                continue;
            }
            // Expired: remove the entry and tell the player combat ended.
            if (gameTime >= entry.getValue()) {
                iterator.remove();
                player.displayClientMessage(Component.translatable("message.powers.combat_end"), true);
            }
        }
    }

    /** Death ends the fight with no penalty. */
    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A later logout after respawning then carries no penalty.
            COMBAT_UNTIL.remove(player.getUUID());
        }
    }

    /**
     * A living player who logs out while still in combat, outside a server
     * shutdown, is flagged for the penalty.
     */
    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Long until = COMBAT_UNTIL.remove(player.getUUID());
        // Removed in every case, so no entry survives a logout. Shutdown logouts and dead players
        // are never flagged.
        if (until != null && !serverStopping && player.isAlive()) {
            // Only a logout before the combat window ends is flagged.
            if (player.serverLevel().getGameTime() < until) CombatLogData.get(player.server).add(player.getUUID());
        }
    }

    /** Apply a pending penalty: health drops to {@link #PENALTY_HEALTH}. */
    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CombatLogData data = CombatLogData.get(player.server);
        if (data.remove(player.getUUID())) {
            // Health at or below 1.0 is left as is. The message still goes out.
            if (player.getHealth() > PENALTY_HEALTH) player.setHealth(PENALTY_HEALTH);
            player.sendSystemMessage(Component.translatable("message.powers.combat_log_penalty"));
        }
    }

    @SubscribeEvent
    static void onServerStarting(ServerStartingEvent event) {
        // Cleared so a new server in the same process doesn't inherit the shutdown flag.
        serverStopping = false;
    }

    /** Logouts during shutdown are not penalized. */
    @SubscribeEvent
    static void onServerStopping(ServerStoppingEvent event) {
        serverStopping = true;
    }

    /** Drop all in-memory combat state. */
    @SubscribeEvent
    static void onServerStopped(ServerStoppedEvent event) {
        // All combat, cart and bed state is in memory only. Pending penalties persist in
        // CombatLogData.
        COMBAT_UNTIL.clear();
        MINECART_ACTORS.clear();
        lastBlockUse = null;
    }
}
