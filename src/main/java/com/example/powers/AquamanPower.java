package com.example.powers;

/** Passive water power with no cooldown. */
public class AquamanPower extends PassivePower {

    public AquamanPower() {
        // Passes a cooldown of 0 ticks, so no delay is set between uses.
        super("aquaman", 0);
    }
}
