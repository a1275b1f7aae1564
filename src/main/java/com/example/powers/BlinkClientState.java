/*
 * Holds on the client the blink distance and cap the server last sent; handle stores both, and the
 * getters may read them from any thread.
 */
package com.example.powers;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Last teleport distance setting the server told the client about. */
public final class BlinkClientState {
    /**
     * Both stay 0 until the first sync arrives.
     */
    private static volatile int chosen = 0;
    private static volatile int max = 0;

    private BlinkClientState() {}

    public static int chosen() {
        return chosen;
    }

    public static int max() {
        return max;
    }

    static void handle(BlinkSettingSyncPayload payload, IPayloadContext context) {
        // Writes are deferred to the main thread; volatile makes them visible to other readers.
        context.enqueueWork(() -> {
            chosen = payload.chosen();
            max = payload.max();
        });
    }
}
