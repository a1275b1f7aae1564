/*
 * Network payload carrying a target player UUID and a bring flag, identified by TYPE as
 * powers:telephone_request.
 */
package com.example.powers;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Teleport request naming a target player and a bring flag. */
public record TelephoneRequestPayload(UUID target, boolean bring) implements CustomPacketPayload {

    public static final Type<TelephoneRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("powers", "telephone_request"));

    /**
     * The codec writes the UUID then the boolean and reads them back in that same order into the
     * record constructor, so both sides must agree on field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TelephoneRequestPayload> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, TelephoneRequestPayload::target,
                    ByteBufCodecs.BOOL, TelephoneRequestPayload::bring,
                    TelephoneRequestPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
