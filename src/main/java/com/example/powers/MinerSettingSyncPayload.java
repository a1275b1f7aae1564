/*
 * Carries one player's Aim and Pathway availability and on/off flags from server to client as four
 * booleans; MinerSettings.handleRequest sends one after every toggle request.
 */
package com.example.powers;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client push of this player's Miner's Aim/Pathway availability and current
 * on/off state (see {@link MinerSettings#handleRequest}).
 */
public record MinerSettingSyncPayload(boolean aimAvailable, boolean aimOn, boolean pathAvailable, boolean pathOn)
        implements CustomPacketPayload {
    /**
     * Channel id in the "powers" namespace; client and server must register the same id for this
     * payload to be routed.
     */
    public static final Type<MinerSettingSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("powers", "miner_setting_sync"));

    /**
     * Encodes the four flags in this exact order, so reordering these pairs changes the wire
     * layout on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MinerSettingSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, MinerSettingSyncPayload::aimAvailable,
                    ByteBufCodecs.BOOL, MinerSettingSyncPayload::aimOn,
                    ByteBufCodecs.BOOL, MinerSettingSyncPayload::pathAvailable,
                    ByteBufCodecs.BOOL, MinerSettingSyncPayload::pathOn,
                    MinerSettingSyncPayload::new
            );

    /**
     * Source: server
     * Target: MinerClientState.handle (client mirror).
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
