/*
 * Holds every power in a static map keyed by id, in declaration order, and answers ownership and
 * activation questions on the server. Ownership combines three sources: Combos for combination
 * results and merged inputs, explicit grants in PowerData, and unlocks where a progress data class
 * reports a level of at least 1. tryActivate is the server-side gate: it applies the ownership and
 * PowerCooldowns checks, calls the power's own activate, and starts its cooldown.
 */
package com.example.powers;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Registry of all powers. */
public final class Powers {

    /**
     * Must stay declared above the power constants, because static initializers run in textual
     * order and each register call below puts into this map. LinkedHashMap keeps registration
     * order for all, byName and the command suggestions. A duplicate id would replace the earlier
     * entry.
     */
    private static final Map<ResourceLocation, Power> REGISTRY = new LinkedHashMap<>();

    public static final Power BLINK = register(new BlinkPower());
    public static final Power FIREBALL = register(new FireballPower());
    public static final Power JUMP = register(new JumpPower());
    public static final Power GIANT = register(new GiantPower());
    public static final Power SUMMON = register(new SummonPower());
    public static final Power SUMMON_SKELETON = register(new SummonSkeletonPower());
    public static final Power NECROMANCY = register(new NecromancyPower());
    public static final Power TELEPORTATION = register(new TeleportationPower());
    public static final Power MINEMASTER = register(new MinemasterPower());
    public static final Power HUNTER = register(new HunterPower());
    public static final Power MINI = register(new MiniPower());
    public static final Power PULL = register(new PullPower());
    public static final Power TELEPHONE = register(new TelephonePower());
    public static final Power MEGAMINER = register(new MegaminerPower());
    public static final Power STORAGE = register(new StoragePower());
    public static final Power HOMING = register(new HomingPower());
    public static final Power AQUAMAN = register(new AquamanPower());
    public static final Power XRAY = register(new XrayPower());
    public static final Power INTIMIDATION = register(new IntimidationPower());

    private Powers() {}

    private static <T extends Power> T register(T power) {
        REGISTRY.put(power.getId(), power);
        return power;
    }

    public static Power get(ResourceLocation id) {
        return REGISTRY.get(id);
    }

    /** Looks up a power by its id path, ignoring case; null if none matches. */
    public static Power byName(String name) {
        // Linear scan that compares only the id path. The namespace is ignored, and the first
        // match in registration order wins.
        for (Power p : REGISTRY.values()) {
            if (p.getId().getPath().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /**
     * @return whether the player owns the power. A combination result is owned
     *     while its combination is active or when granted directly; inputs
     *     merged into a combination are not owned on their own.
     */
    public static boolean owns(ServerPlayer player, Power power) {
        if (Combos.isResult(power)) {
            return Combos.active(player, power) || PowerData.get(player.server).has(player.getUUID(), power);
        }
        // A non-result power that Combos reports as merged for this player is hidden, even if it
        // was granted or unlocked.
        if (Combos.isMerged(player, power)) return false;
        return rawOwns(player, power);
    }

    /**
     * Ownership ignoring combination state: an explicit grant in PowerData, or
     * an unlock through the player's recorded progress.
     */
    public static boolean rawOwns(ServerPlayer player, Power power) {
        if (PowerData.get(player.server).has(player.getUUID(), power)) return true;
        return unlockedByProgress(player, power);
    }

    private static boolean unlockedByProgress(ServerPlayer player, Power power) {
        UUID id = player.getUUID();
        // Compares by reference against the constants above. Any power not listed here, such as
        // FIREBALL, can be owned only through an explicit grant.
        if (power == BLINK) return EndermanKillData.get(player.server).levelOf(id) >= 1;
        if (power == JUMP) return JumpKillData.get(player.server).levelOf(id) >= 1;
        if (power == SUMMON) return ZombieKillData.get(player.server).levelOf(id) >= 1;
        if (power == HUNTER) return PlayerKillData.get(player.server).levelOf(id) >= 1;
        if (power == SUMMON_SKELETON) return SkeletonKillData.get(player.server).levelOf(id) >= 1;
        if (power == PULL) return PullData.get(player.server).levelOf(id) >= 1;
        if (power == MEGAMINER) return MegaminerData.get(player.server).levelOf(id) >= 1;
        if (power == XRAY) return XrayData.get(player.server).levelOf(id) >= 1;
        return false;
    }

    public static Collection<Power> all() {
        return Collections.unmodifiableCollection(REGISTRY.values());
    }

    /** Server-side activation guard: ownership + cooldown + passive check. */
    public static void tryActivate(ServerPlayer player, Power power) {
        // Passive powers, and players who are dead or spectating, are ignored without any message.
        if (power.isPassive() || !player.isAlive() || player.isSpectator()) return;
        if (!owns(player, power)) {
            player.displayClientMessage(Component.translatable("message.powers.not_owned", power.getName()), true);
            return;
        }
        long remaining = PowerCooldowns.remainingTicks(player, power);
        if (remaining > 0) {
            // Converts ticks to seconds at 20 ticks per second with one decimal, so 30 remaining
            // ticks gives 1.5.
            String seconds = String.format("%.1f", remaining / 20.0);
            player.displayClientMessage(
                    Component.translatable("message.powers.on_cooldown", power.getName(), seconds), true);
            return;
        }
        // The cooldown starts only when activate reports success, so a failed attempt can be
        // retried at once.
        if (power.activate(player)) {
            PowerCooldowns.start(player, power);
        }
    }
}
