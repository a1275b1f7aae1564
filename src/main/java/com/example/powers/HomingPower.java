package com.example.powers;

/**
 * Homing shots — fire a projectile away from you and it curves in on the player
 * under your crosshair (see {@link HomingShots}).
 */
public class HomingPower extends PassivePower {

    /** Cooldown in ticks: 5 seconds. */
    private static final int COOLDOWN_TICKS = 20 * 5;

    /**
     * The cooldown is started by HomingShots, and only when a shot locks a target.
     */
    public HomingPower() {
        super("homing", COOLDOWN_TICKS);
    }
}
