package com.example.powers;

/**
 * X-Ray vision. Mining iron ore, diamond ore and ancient debris levels it up;
 * higher levels widen its range.
 */
public class XrayPower extends PassivePower {

    public XrayPower() {
        // Range comes from XrayData levels, not from this class.
        super("xray", 0);
    }
}
