package com.example.powers;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side descriptor of the telephone power; activating it directly
 * does nothing.
 */
public class TelephonePower extends Power {

    /** 5 minutes. */
    private static final int COOLDOWN_TICKS = 6000;

    public TelephonePower() {
        // Equals the step 0 cooldown in TelephoneData.
        super("telephone", COOLDOWN_TICKS);
    }

    /** Direct activation never succeeds. */
    @Override
    public boolean activate(ServerPlayer player) {
        return false;
    }
}
