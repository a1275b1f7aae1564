/*
 * Encodes each network payload with its StreamCodec into a fresh Netty-backed buffer, decodes it
 * again and checks that the decoded value equals the original. It also checks that decoding
 * consumed exactly the bytes that encoding wrote.
 */
package com.example.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    private static <T> T roundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        T read = codec.decode(buf);
        // Leftover bytes would mean encode and decode disagree on the layout, which would misplace
        // any read that followed in the same buffer.
        assertEquals(0, buf.readableBytes());
        return read;
    }

    @Test
    void payloadsReadBackFromTheirBytes() {
        ActivatePowerPayload activate = new ActivatePowerPayload(Powers.SUMMON_SKELETON.getId());
        // Extreme y values and a large negative z check that coordinates keep their sign and size
        // through the encoding.
        XrayPayload xray = new XrayPayload(List.of(new BlockPos(-30, -64, 7), new BlockPos(1, 320, -29999)));
        MinerSettingSyncPayload miner = new MinerSettingSyncPayload(true, false, false, true);
        TelephoneRequestPayload call = new TelephoneRequestPayload(UUID.randomUUID(), true);
        assertEquals(activate, roundTrip(ActivatePowerPayload.STREAM_CODEC, activate));
        assertEquals(xray, roundTrip(XrayPayload.STREAM_CODEC, xray));
        // An empty list must also survive the round trip and compare equal.
        assertEquals(new XrayPayload(List.of()), roundTrip(XrayPayload.STREAM_CODEC, new XrayPayload(List.of())));
        assertEquals(miner, roundTrip(MinerSettingSyncPayload.STREAM_CODEC, miner));
        assertEquals(call, roundTrip(TelephoneRequestPayload.STREAM_CODEC, call));
    }
}
