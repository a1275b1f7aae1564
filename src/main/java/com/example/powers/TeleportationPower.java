package com.example.powers;

/**
 * Passive power: telephone visits skip the target's confirmation and run on a countdown.
 */
public class TeleportationPower extends PassivePower {

    public TeleportationPower() {
        // Has no behaviour of its own. TelephoneRequests.request checks ownership to choose the
        // countdown path.
        super("teleportation", 0);
    }
}
