package com.example.powers;

/**
 * Passive power that adds Megaminer's ore pathway.
 */
public class MinemasterPower extends PassivePower {
    /**
     * X-ray range in blocks.
     */
    public static final int XRAY_RANGE = 15;

    /**
     * Zero cooldown. MegaminerPower reads this power only through Powers.owns.
     */
    public MinemasterPower() {
        super("minemaster", 0);
    }
}
