/*
 * Client-to-server packet asking for a new blink distance as one int. The value is not checked
 * here: BlinkSettings.handleRequest ignores it when it is below 1 or when no cap applies, and
 * otherwise clamps it to the cap.
 */
package com.example.powers;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** C2S: set the blink teleport distance. */
public record BlinkSettingRequestPayload(int value) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BlinkSettingRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("powers", "blink_setting_request"));

    /**
     * Written as a plain 4-byte int, so negative values are sent unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlinkSettingRequestPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.INT, BlinkSettingRequestPayload::value,
                    BlinkSettingRequestPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
