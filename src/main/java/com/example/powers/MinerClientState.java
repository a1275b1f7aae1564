package com.example.powers;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side mirror of this player's Miner's Aim/Pathway settings -- see
 * {@code MinerSettingSyncPayload} and {@link MinerSettings}. Availability is stored
 * too, not just whether each toggle is currently on.
 */
public final class MinerClientState {
    /**
     * Volatile, so other threads see the latest sync. The four fields are set one after another,
     * so a reader on another thread may briefly see a mix of two syncs.
     */
    private static volatile boolean aimAvailable;
    private static volatile boolean aimOn;
    private static volatile boolean pathAvailable;
    private static volatile boolean pathOn;

    private MinerClientState() {
    }

    public static boolean aimAvailable() {
        return aimAvailable;
    }

    public static boolean aimOn() {
        return aimOn;
    }

    public static boolean pathAvailable() {
        return pathAvailable;
    }

    public static boolean pathOn() {
        return pathOn;
    }

    /**
     * Applies a server sync on the client thread.
     */
    static void handle(MinerSettingSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            aimAvailable = payload.aimAvailable();
            aimOn = payload.aimOn();
            pathAvailable = payload.pathAvailable();
            pathOn = payload.pathOn();
        });
    }
}
