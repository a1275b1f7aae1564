/*
 * Server-side state for telephone teleports, held in two static maps keyed by the caster's UUID:
 * `BY_CASTER` for calls that wait on the target's answer, and `COUNTDOWNS` for timed visits that
 * need no answer. `request` checks the caster, the target and the caster's state. It then opens a
 * countdown, if the caster owns Teleportation and chose a visit, or else it stores a `Call` and
 * sends the target clickable accept and decline buttons. The target's `/telephone` commands come
 * back through `accept` and `decline`, and the caster can withdraw with `cancel`. The server tick
 * expires calls and runs countdowns, and logout drops every entry the player is part of. Each
 * completed move ends in `recordTeleport`, which restarts the caster's cooldown.
 */
package com.example.powers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Pending telephone calls (incoming-call confirmation) and the button-chosen
 * "teleport to target" countdown, both tracked server-side.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class TelephoneRequests {

    /** Incoming calls expire after 30 seconds. */
    private static final int REQUEST_TIMEOUT_TICKS = 30 * 20;

    /** A pending request from one player to another. */
    private static final class Call {
        /**
         * The caster and target are stored as UUIDs, not player objects, so each use looks the
         * player up again and finds null once they have left.
         */
        final UUID caster;
        final UUID target;
        final boolean bring;   // true: the target is brought to the caster
        /**
         * An absolute game-time tick; `onServerTick` drops the call once the overworld game time
         * reaches it.
         */
        final long expiresAt;

        Call(UUID caster, UUID target, boolean bring, long expiresAt) {
            this.caster = caster;
            this.target = target;
            this.bring = bring;
            this.expiresAt = expiresAt;
        }
    }

    /** At most one outstanding call per caster. */
    private static final Map<UUID, Call> BY_CASTER = new HashMap<>();

    /** Countdown before executing a "teleport to target" call. */
    private static final int COUNTDOWN_TICKS = 15 * 20;

    /**
     * A visit in progress: after `COUNTDOWN_TICKS` the caster is moved straight onto the target
     * unless the countdown is cancelled first.
     */
    private static final class Countdown {
        final UUID caster;
        final UUID target;
        final long executeAt;

        Countdown(UUID caster, UUID target, long executeAt) {
            this.caster = caster;
            this.target = target;
            this.executeAt = executeAt;
        }
    }

    /**
     * Keyed by caster UUID; `request` refuses a caster who already has an entry here or in
     * `BY_CASTER`, so each caster holds at most one of the two.
     */
    private static final Map<UUID, Countdown> COUNTDOWNS = new HashMap<>();

    private TelephoneRequests() {
    }

    /**
     * Sent to the player's chat log, unlike `bar`.
     */
    private static void chat(ServerPlayer player, String key, Object... args) {
        player.sendSystemMessage(Component.translatable(key, args));
    }

    /**
     * The `true` flag shows the text in the action bar above the hotbar instead of chat.
     */
    private static void bar(ServerPlayer player, String key, Object... args) {
        player.displayClientMessage(Component.translatable(key, args), true);
    }

    /** The incoming call awaiting this player, if any. */
    private static Call incomingFor(UUID targetId) {
        // A linear scan over all pending calls that returns the first one aimed at this target.
        // The busy check in `request` stops a second call to the same target.
        for (Call call : BY_CASTER.values()) {
            if (call.target.equals(targetId)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Clicking runs `command` as the player who clicked, which is how the target's answer reaches
     * `accept` or `decline`.
     */
    private static MutableComponent button(String key, ChatFormatting color, String command) {
        return Component.translatable(key).withStyle(Style.EMPTY.withColor(color)
                .withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)));
    }

    /** The caster picked a target from the GUI. */
    public static void request(ServerPlayer caster, UUID targetId, boolean bring) {
        // Dead or spectating casters are ignored without any message.
        if (!caster.isAlive() || caster.isSpectator()) {
            return;
        }
        if (!Powers.owns(caster, Powers.TELEPHONE)) {
            bar(caster, "message.powers.not_owned", Powers.TELEPHONE.getName());
            return;
        }
        // Countdowns are checked here as well, so a caster cannot start a call while a countdown
        // is running.
        if (BY_CASTER.containsKey(caster.getUUID()) || COUNTDOWNS.containsKey(caster.getUUID())) {
            chat(caster, "message.powers.telephone_already_calling");
            return;
        }
        // The wait is shown in seconds with one decimal, e.g. 130 ticks becomes "6.5".
        long cooldown = PowerCooldowns.remainingTicks(caster, Powers.TELEPHONE);
        if (cooldown > 0) {
            bar(caster, "message.powers.on_cooldown", Powers.TELEPHONE.getName(),
                    String.format("%.1f", cooldown / 20.0));
            return;
        }
        if (RecentHits.wasHitRecently(caster)) {
            // Whole seconds left in the hit window, rounded up; e.g. if 65 ticks remain, 3.25 is
            // shown as "4".
            long wait = RecentHits.WINDOW_TICKS - RecentHits.ticksSinceHit(caster);
            bar(caster, "message.powers.telephone_hit_recently",
                    String.format("%.0f", Math.ceil(wait / 20.0)));
            return;
        }
        ServerPlayer target = caster.server.getPlayerList().getPlayer(targetId);
        // `getPlayer` returns null for an offline UUID; the `==` check rules out calling yourself.
        if (target == null || target == caster || !target.isAlive() || target.isSpectator()) {
            bar(caster, "message.powers.telephone_bad_target");
            return;
        }
        // Teleports only happen within one level, so a target in another dimension is refused
        // before any state is stored.
        if (target.serverLevel() != caster.serverLevel()) {
            bar(caster, "message.powers.telephone_other_dimension");
            return;
        }

        // Teleporters with Teleportation skip the confirmation: a 15-second
        // countdown to the target, cancelled if the caster takes damage.
        if (!bring && Powers.owns(caster, Powers.TELEPORTATION)) {
            // Placed before the busy check, so a countdown can start even while another call is
            // waiting on this target.
            long executeAt = caster.level().getGameTime() + COUNTDOWN_TICKS;
            COUNTDOWNS.put(caster.getUUID(), new Countdown(caster.getUUID(), targetId, executeAt));
            chat(caster, "message.powers.telephone_teleporting_caster",
                    target.getDisplayName(), COUNTDOWN_TICKS / 20);
            chat(target, "message.powers.telephone_teleporting_target",
                    caster.getDisplayName(), COUNTDOWN_TICKS / 20);
            return;
        }

        // Keeps at most one waiting call per target, which `incomingFor` relies on.
        if (incomingFor(targetId) != null) {
            bar(caster, "message.powers.telephone_busy", target.getDisplayName());
            return;
        }

        // 600 ticks, i.e. 30 seconds from now.
        long expiresAt = caster.level().getGameTime() + REQUEST_TIMEOUT_TICKS;
        BY_CASTER.put(caster.getUUID(), new Call(caster.getUUID(), targetId, bring, expiresAt));
        chat(caster, bring ? "message.powers.telephone_calling_bring"
                : "message.powers.telephone_calling_visit", target.getDisplayName());

        // One chat line built from the question, a space, a green accept button, a space and a red
        // decline button.
        MutableComponent ask = Component.empty()
                .append(Component.translatable(bring ? "message.powers.telephone_incoming_bring"
                : "message.powers.telephone_incoming_visit", caster.getDisplayName()))
                .append(Component.literal(" "))
                .append(button("message.powers.telephone_accept_button", ChatFormatting.GREEN,
                        "/telephone accept"))
                .append(Component.literal(" "))
                .append(button("message.powers.telephone_decline_button", ChatFormatting.RED,
                        "/telephone decline"));
        target.sendSystemMessage(ask);
    }

    public static void accept(ServerPlayer target) {
        // Looks up the call by target, because the target answers without knowing the caster's
        // UUID.
        Call call = incomingFor(target.getUUID());
        if (call == null) {
            chat(target, "message.powers.telephone_none_pending");
            return;
        }
        ServerPlayer caster = target.server.getPlayerList().getPlayer(call.caster);
        // A caller who has left or died voids the call; it is removed so the target is not asked
        // again.
        if (caster == null || !caster.isAlive()) {
            BY_CASTER.remove(call.caster);
            chat(target, "message.powers.telephone_caller_gone");
            return;
        }
        // Being hit after calling still cancels the call when it is accepted, matching the check
        // made in `request`.
        if (RecentHits.wasHitRecently(caster)) {
            BY_CASTER.remove(call.caster);
            chat(caster, "message.powers.telephone_hit_cancel");
            chat(target, "message.powers.telephone_cancelled");
            return;
        }
        // Removed before `execute`, so the call is used up even if `execute` then fails for lack
        // of room or a level change.
        BY_CASTER.remove(call.caster);
        execute(caster, target, call.bring);
    }

    public static void decline(ServerPlayer target) {
        Call call = incomingFor(target.getUUID());
        if (call == null) {
            chat(target, "message.powers.telephone_none_pending");
            return;
        }
        // Removed first; if the caller is offline, only the target is told.
        BY_CASTER.remove(call.caster);
        ServerPlayer caster = target.server.getPlayerList().getPlayer(call.caster);
        if (caster != null) {
            chat(caster, "message.powers.telephone_declined", target.getDisplayName());
        }
        chat(target, "message.powers.telephone_cancelled");
    }

    public static void cancel(ServerPlayer caster) {
        // Countdowns are checked first; `request` keeps a caster from holding both kinds at once,
        // so at most one of the two removals finds an entry.
        Countdown countdown = COUNTDOWNS.remove(caster.getUUID());
        if (countdown != null) {
            chat(caster, "message.powers.telephone_cancelled");
            ServerPlayer warned = caster.server.getPlayerList().getPlayer(countdown.target);
            if (warned != null) {
                chat(warned, "message.powers.telephone_cancelled");
            }
            return;
        }
        Call call = BY_CASTER.remove(caster.getUUID());
        if (call == null) {
            chat(caster, "message.powers.telephone_no_active");
            return;
        }
        chat(caster, "message.powers.telephone_cancelled");
        ServerPlayer target = caster.server.getPlayerList().getPlayer(call.target);
        if (target != null) {
            chat(target, "message.powers.telephone_cancelled");
        }
    }

    /**
     * Does the teleport for an accepted call.
     */
    private static void execute(ServerPlayer caster, ServerPlayer target, boolean bring) {
        // Move whoever needs to move next to the partner: the target travels to
        // the caster, or the caster travels to the target.
        ServerPlayer mover = bring ? target : caster;
        // The anchor stays still: with `bring` the target comes to the caster, otherwise the
        // caster goes to the target.
        ServerPlayer anchor = bring ? caster : target;
        ServerLevel level = anchor.serverLevel();
        // Checked again because either player may have changed dimension while the call waited.
        if (mover.serverLevel() != level) {
            chat(caster, "message.powers.telephone_other_dimension");
            chat(target, "message.powers.telephone_cancelled");
            return;
        }
        // A horizontal unit vector along the anchor's facing, with pitch set to 0, given to
        // `SafeSpots` as the preferred direction.
        Vec3 forward = Vec3.directionFromRotation(0.0F, anchor.getYRot());
        // A null result means no place was found near the anchor, and the teleport is called off
        // for both players.
        Vec3 spot = SafeSpots.findNear(level, mover, anchor.position(), forward);
        if (spot == null) {
            chat(caster, "message.powers.telephone_no_room");
            chat(target, "message.powers.telephone_cancelled");
            return;
        }

        Vec3 from = mover.position();
        // Effects at the departure point: 30 portal particles around one block above the feet, and
        // the enderman teleport sound played to all nearby players.
        level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0, from.z, 30, 0.3, 0.5, 0.3, 0.1);
        level.playSound(null, from.x, from.y, from.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);

        // Moves the player through their network connection, keeping their yaw and pitch.
        mover.connection.teleport(spot.x, spot.y, spot.z, mover.getYRot(), mover.getXRot());
        // Clears velocity and fall distance so the move does not carry momentum or cause fall
        // damage. `hurtMarked` flags the changed velocity to be sent to the client.
        mover.setDeltaMovement(Vec3.ZERO);
        mover.hurtMarked = true;
        mover.resetFallDistance();

        level.sendParticles(ParticleTypes.PORTAL, spot.x, spot.y + 1.0, spot.z, 30, 0.3, 0.5, 0.3, 0.1);
        level.playSound(null, spot.x, spot.y, spot.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);

        // The caster is credited and put on cooldown even when it is the target who moved.
        recordTeleport(caster);
        bar(caster, "message.powers.telephone_done");
        bar(target, "message.powers.telephone_done");
    }

    /**
     * A telephone teleport just completed: advance the caster's speed milestone
     * and re-apply the (possibly shorter) cooldown, announcing each speed-up.
     */
    private static void recordTeleport(ServerPlayer caster) {
        // Compares the speed step before and after counting this teleport, so the message appears
        // only on the teleport that crosses a step.
        TelephoneData stats = TelephoneData.get(caster.server);
        int stepBefore = stats.stepOf(caster.getUUID());
        stats.addTeleports(caster.getUUID(), 1);
        int stepAfter = stats.stepOf(caster.getUUID());
        // The cooldown is always restarted from the new step, even when the step has not changed.
        PowerCooldowns.start(caster, Powers.TELEPHONE, TelephoneData.cooldownTicksOf(stepAfter));
        if (stepAfter > stepBefore) {
            // Ticks divided by 1200 give whole minutes, rounded down by integer division; e.g.
            // 3600 shows 3 and 1800 shows 1.
            caster.displayClientMessage(Component.translatable("message.powers.telephone_faster",
                    TelephoneData.cooldownTicksOf(stepAfter) / 1200), false);
        }
    }

    /**
     * "Teleport to target": quick teleport with the same particle/sound FX. Only
     * the caster moves and nothing is bounded by range.
     */
    private static void teleportToTarget(ServerPlayer caster, ServerPlayer target) {
        // Unlike `execute`, no safe spot is searched for: the caster lands on the target's exact
        // position.
        ServerLevel level = target.serverLevel();
        if (caster.serverLevel() != level) {
            chat(caster, "message.powers.telephone_other_dimension");
            chat(target, "message.powers.telephone_cancelled");
            return;
        }
        Vec3 from = caster.position();
        Vec3 spot = target.position();

        level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0, from.z, 30, 0.3, 0.5, 0.3, 0.1);
        level.playSound(null, from.x, from.y, from.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);

        caster.connection.teleport(spot.x, spot.y, spot.z, caster.getYRot(), caster.getXRot());
        // As in execute, momentum and fall distance from before the countdown are not kept.
        caster.setDeltaMovement(Vec3.ZERO);
        caster.hurtMarked = true;
        caster.resetFallDistance();

        level.sendParticles(ParticleTypes.PORTAL, spot.x, spot.y + 1.0, spot.z, 30, 0.3, 0.5, 0.3, 0.1);
        level.playSound(null, spot.x, spot.y, spot.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);

        recordTeleport(caster);
        bar(caster, "message.powers.telephone_done");
        bar(target, "message.powers.telephone_done");
    }

    private static void tickCountdowns(MinecraftServer server) {
        // Countdown deadlines are compared with the overworld's game time.
        long now = server.overworld().getGameTime();
        Iterator<Countdown> it = COUNTDOWNS.values().iterator();
        while (it.hasNext()) {
            Countdown c = it.next();
            ServerPlayer caster = server.getPlayerList().getPlayer(c.caster);
            ServerPlayer target = server.getPlayerList().getPlayer(c.target);
            // A departed or dead party, or a target who is now a spectator, ends the countdown;
            // only players still online and alive are told.
            if (caster == null || !caster.isAlive() || target == null || !target.isAlive()
                    || target.isSpectator()) {
                it.remove();
                if (caster != null && caster.isAlive()) {
                    chat(caster, "message.powers.telephone_cancelled");
                }
                if (target != null && target.isAlive()) {
                    chat(target, "message.powers.telephone_cancelled");
                }
                continue;
            }
            // Damage taken during the countdown cancels it, as the comment in `request` says.
            if (RecentHits.wasHitRecently(caster)) {
                it.remove();
                chat(caster, "message.powers.telephone_hit_cancel");
                chat(target, "message.powers.telephone_cancelled");
                continue;
            }
            // Removed through the iterator before teleporting, which is the one safe way to drop
            // entries while looping.
            if (now >= c.executeAt) {
                it.remove();
                teleportToTarget(caster, target);
                continue;
            }
            long left = c.executeAt - now;
            // Shows whole seconds only; e.g. 200 ticks left shows "10" and 199 shows nothing, so
            // the bar updates once a second.
            if (left % 20 == 0) {
                bar(caster, "message.powers.telephone_countdown", left / 20);
            }
        }
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        // Countdowns run first, then the call map is skipped entirely when it is empty.
        if (!COUNTDOWNS.isEmpty()) {
            tickCountdowns(event.getServer());
        }
        if (BY_CASTER.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        long now = server.overworld().getGameTime();
        Iterator<Call> it = BY_CASTER.values().iterator();
        while (it.hasNext()) {
            Call call = it.next();
            ServerPlayer caster = server.getPlayerList().getPlayer(call.caster);
            ServerPlayer target = server.getPlayerList().getPlayer(call.target);
            // A call with a party who is offline or dead is dropped, and any survivor still alive
            // is told.
            if (caster == null || target == null || !caster.isAlive() || !target.isAlive()) {
                it.remove();
                if (caster != null && caster.isAlive()) {
                    chat(caster, "message.powers.telephone_cancelled");
                }
                if (target != null && target.isAlive()) {
                    chat(target, "message.powers.telephone_cancelled");
                }
                continue;
            }
            // An expiry notifies both players but starts no cooldown.
            if (now >= call.expiresAt) {
                it.remove();
                chat(caster, "message.powers.telephone_expired");
                chat(target, "message.powers.telephone_expired");
            }
        }
    }

    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Removing through `values()` deletes the map entries whether the player was the caster or
        // the target; the other party is not told.
        BY_CASTER.values().removeIf(call -> call.caster.equals(id) || call.target.equals(id));
        COUNTDOWNS.values().removeIf(c -> c.caster.equals(id) || c.target.equals(id));
    }
}
