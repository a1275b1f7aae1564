/*
 * A network payload holding a list of block positions for X-Ray vision, identified as
 * `powers:xray`. The codec writes each position with `BlockPos`'s own stream codec inside a list
 * codec, and reads the list back into the record.
 */
package com.example.powers;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Block positions for X-Ray vision. */
public record XrayPayload(List<BlockPos> positions) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<XrayPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("powers", "xray"));

    /**
     * The list codec writes the element count before the positions, so any number of positions
     * fits in one payload.
     */
    public static final StreamCodec<ByteBuf, XrayPayload> STREAM_CODEC = BlockPos.STREAM_CODEC
            .apply(ByteBufCodecs.list())
            .map(XrayPayload::new, XrayPayload::positions);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
