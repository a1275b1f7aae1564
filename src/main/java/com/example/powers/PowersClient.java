/*
 * Client-only input layer. It defines one key mapping for each keyed power plus one for the menu,
 * registers them all with the game's controls, and polls them after every client tick. Most
 * presses become an ActivatePowerPayload carrying the power's id, sent to the server, and no
 * ownership or cooldown check happens on this side. The telephone and menu keys open a client
 * screen instead.
 */
package com.example.powers;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/** Client-side key bindings + input handling. */
@EventBusSubscriber(modid = PowersMod.MODID, value = Dist.CLIENT)
public final class PowersClient {

    /**
     * Each constant here must also be registered in onRegisterKeys and polled in onClientTick. A
     * mapping left out of registration is not added to the controls list.
     */
    public static final KeyMapping BLINK_KEY = key("key.powers.blink", GLFW.GLFW_KEY_R);
    public static final KeyMapping FIREBALL_KEY = key("key.powers.fireball", GLFW.GLFW_KEY_G);
    public static final KeyMapping JUMP_KEY = key("key.powers.jump", GLFW.GLFW_KEY_V);
    public static final KeyMapping GIANT_KEY = key("key.powers.giant", GLFW.GLFW_KEY_H);
    public static final KeyMapping SUMMON_KEY = key("key.powers.summon_zombie", GLFW.GLFW_KEY_Z);
    public static final KeyMapping SUMMON_SKELETON_KEY = key("key.powers.summon_skeleton", GLFW.GLFW_KEY_X);
    public static final KeyMapping NECROMANCY_KEY = key("key.powers.necromancy", GLFW.GLFW_KEY_B);
    public static final KeyMapping HUNTER_KEY = key("key.powers.hunter", GLFW.GLFW_KEY_C);
    public static final KeyMapping MINI_KEY = key("key.powers.mini", GLFW.GLFW_KEY_J);
    public static final KeyMapping PULL_KEY = key("key.powers.pull", GLFW.GLFW_KEY_Y);
    public static final KeyMapping TELEPHONE_KEY = key("key.powers.telephone", GLFW.GLFW_KEY_N);
    public static final KeyMapping MEGAMINER_KEY = key("key.powers.megaminer", GLFW.GLFW_KEY_M);
    public static final KeyMapping STORAGE_KEY = key("key.powers.storage", GLFW.GLFW_KEY_U);
    public static final KeyMapping MENU_KEY = key("key.powers.menu", GLFW.GLFW_KEY_K);

    private PowersClient() {}

    /** The key bound to use a power, or null for powers without one. */
    public static KeyMapping keyFor(Power power) {
        // Reference checks against the Powers constants. Powers without a key, such as
        // TELEPORTATION or XRAY, fall through to null, and MENU_KEY is never returned because it
        // belongs to no power.
        if (power == Powers.BLINK) return BLINK_KEY;
        if (power == Powers.FIREBALL) return FIREBALL_KEY;
        if (power == Powers.JUMP) return JUMP_KEY;
        if (power == Powers.GIANT) return GIANT_KEY;
        if (power == Powers.SUMMON) return SUMMON_KEY;
        if (power == Powers.SUMMON_SKELETON) return SUMMON_SKELETON_KEY;
        if (power == Powers.NECROMANCY) return NECROMANCY_KEY;
        if (power == Powers.HUNTER) return HUNTER_KEY;
        if (power == Powers.MINI) return MINI_KEY;
        if (power == Powers.PULL) return PULL_KEY;
        if (power == Powers.TELEPHONE) return TELEPHONE_KEY;
        if (power == Powers.MEGAMINER) return MEGAMINER_KEY;
        if (power == Powers.STORAGE) return STORAGE_KEY;
        return null;
    }

    /**
     * IN_GAME makes a key active only while no GUI screen is open, and KEYSYM treats glfwKey as a
     * keyboard key code. Every mapping shares the key.categories.powers category.
     */
    private static KeyMapping key(String name, int glfwKey) {
        return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
                glfwKey, "key.categories.powers");
    }

    @SubscribeEvent
    static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(BLINK_KEY);
        event.register(FIREBALL_KEY);
        event.register(JUMP_KEY);
        event.register(GIANT_KEY);
        event.register(SUMMON_KEY);
        event.register(SUMMON_SKELETON_KEY);
        event.register(NECROMANCY_KEY);
        event.register(HUNTER_KEY);
        event.register(MINI_KEY);
        event.register(PULL_KEY);
        event.register(TELEPHONE_KEY);
        event.register(MEGAMINER_KEY);
        event.register(STORAGE_KEY);
        event.register(MENU_KEY);
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player, for instance on the title screen, this method consumes no presses and
        // sends nothing.
        if (mc.player == null) return;
        // Each while loop drains every click queued since the last poll, so two quick presses
        // within one tick send two payloads. The power is identified only by its registry id.
        while (BLINK_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.BLINK.getId()));
        }
        while (FIREBALL_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.FIREBALL.getId()));
        }
        while (JUMP_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.JUMP.getId()));
        }
        while (GIANT_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.GIANT.getId()));
        }
        while (SUMMON_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.SUMMON.getId()));
        }
        while (SUMMON_SKELETON_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.SUMMON_SKELETON.getId()));
        }
        while (NECROMANCY_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.NECROMANCY.getId()));
        }
        while (HUNTER_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.HUNTER.getId()));
        }
        while (MINI_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.MINI.getId()));
        }
        while (PULL_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.PULL.getId()));
        }
        while (TELEPHONE_KEY.consumeClick()) {
            // Opens TelephoneScreen locally rather than sending a payload, and only when no other
            // screen is open. Extra queued clicks are still consumed.
            if (mc.screen == null) mc.setScreen(new TelephoneScreen(null));
        }
        while (MEGAMINER_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.MEGAMINER.getId()));
        }
        while (STORAGE_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ActivatePowerPayload(Powers.STORAGE.getId()));
        }
        while (MENU_KEY.consumeClick()) {
            // Same rule as the telephone key: the powers menu opens only when no screen is already
            // showing.
            if (mc.screen == null) mc.setScreen(new PowersScreen());
        }
    }
}
