package com.example.powers;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The ore positions the server last sent for X-ray vision (see {@link XrayRenderer}). */
public final class XrayClientData {
    /**
     * Replaced whole, never changed in place, so the renderer can read it from another thread.
     */
    private static volatile List<BlockPos> positions = List.of();

    private XrayClientData() {}

    public static List<BlockPos> positions() {
        return positions;
    }

    public static void clear() {
        positions = List.of();
    }

    static void handle(XrayPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> positions = List.copyOf(payload.positions()));
    }
}
