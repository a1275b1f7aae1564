package com.example.powers;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server request to toggle one of this player's Miner's Aim/Pathway
 * settings (see {@link MinerSettings#handleRequest}), identified by a numeric
 * action code.
 */
public record MinerSettingRequestPayload(int action) implements CustomPacketPayload {
    /**
     * This id must be registered identically on client and server.
     */
    public static final Type<MinerSettingRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("powers", "miner_setting_request"));

    /**
     * The action travels as a full int. handleRequest acts only on 1 (aim) and 2 (pathway). Any
     * other value changes nothing and just re-syncs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MinerSettingRequestPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.INT, MinerSettingRequestPayload::action, MinerSettingRequestPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
