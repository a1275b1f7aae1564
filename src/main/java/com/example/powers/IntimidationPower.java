package com.example.powers;

/**
 * Passive that grows from killing each tracked mob type 50 times (see
 * {@link IntimidationData}).
 */
public class IntimidationPower extends PassivePower {
    /**
     * Holds no state. Progress and level are kept in IntimidationData.
     */
    public IntimidationPower() {
        super("intimidation", 0);
    }
}
