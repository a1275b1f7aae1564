package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * A single power. Its name and description come from the language keys
 * "power.powers.<path>" and "power.powers.<path>.desc".
 */
public abstract class Power {
    private final ResourceLocation id;
    private final int cooldownTicks;

    protected Power(String path, int cooldownTicks) {
        // Every power shares the "powers" namespace. The path must be a valid resource path, or
        // ResourceLocation throws here.
        this.id = ResourceLocation.fromNamespaceAndPath("powers", path);
        this.cooldownTicks = cooldownTicks;
    }

    public ResourceLocation getId() {
        return id;
    }

    /**
     * The cooldown is in ticks, at 20 a second.
     */
    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public Component getName() {
        return Component.translatable(id.toLanguageKey("power"));
    }

    public Component getDescription() {
        return Component.translatable(id.toLanguageKey("power") + ".desc");
    }

    /** Passive powers have no activation. See PassivePower. */
    public boolean isPassive() {
        return false;
    }

    /**
     * Run the power's effect for this player.
     * @return true if the power activated, false if conditions weren't met.
     */
    public abstract boolean activate(ServerPlayer player);
}
