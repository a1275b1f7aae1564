/*
 * Server-to-client packet with the player's usable blink distance and its cap.
 * BlinkSettings.handleRequest sends both as 0 when no cap applies, and BlinkClientState.handle
 * stores the two values.
 */
package com.example.powers;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** S2C: the player's current blink distance and its cap (0 = not adjustable). */
public record BlinkSettingSyncPayload(int chosen, int max) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BlinkSettingSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("powers", "blink_setting_sync"));

    /**
     * The wire order is chosen, then max, and the constructor takes them in that order. Reordering
     * either side breaks decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlinkSettingSyncPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.INT, BlinkSettingSyncPayload::chosen,
                    ByteBufCodecs.INT, BlinkSettingSyncPayload::max, BlinkSettingSyncPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
