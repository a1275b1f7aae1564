/*
 * Mod entry point. MODID is the id the event-bus subscribers register under, and constructing the
 * mod only logs a line.
 */
package com.example.powers;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/** Powers mod entry point. */
@Mod(PowersMod.MODID)
public class PowersMod {

    public static final String MODID = "powers";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PowersMod() {
        LOGGER.info("Powers mod loaded");
    }
}
