package com.example.powers;

import net.minecraft.server.level.ServerPlayer;

/**
 * A power with no activation: activate() always fails and subclasses cannot
 * override it.
 */
public abstract class PassivePower extends Power {
    protected PassivePower(String path, int cooldownTicks) {
        super(path, cooldownTicks);
    }

    @Override
    public final boolean isPassive() {
        return true;
    }

    /**
     * This is final, so a passive power can never activate, whatever the subclass does.
     */
    @Override
    public final boolean activate(ServerPlayer player) {
        return false;
    }
}
