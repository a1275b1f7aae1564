/*
 * Client-to-server packet naming one power by resource location. The stream codec reads and writes
 * only that location, and type() gives the networking layer a fixed channel id in the powers
 * namespace.
 */
package com.example.powers;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** C2S: names the power to activate. */
public record ActivatePowerPayload(ResourceLocation powerId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ActivatePowerPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powers", "activate_power"));

    /**
     * Decoding passes the single decoded location straight to the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ActivatePowerPayload> STREAM_CODEC =
            StreamCodec.composite(ResourceLocation.STREAM_CODEC, ActivatePowerPayload::powerId,
                    ActivatePowerPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
