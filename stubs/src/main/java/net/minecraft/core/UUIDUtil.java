// Stand-in for the game's UUIDUtil: only the members this mod calls.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /** A UUID as its most, then least significant 64 bits. */
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of((buffer, uuid) -> {
        buffer.writeLong(uuid.getMostSignificantBits());
        buffer.writeLong(uuid.getLeastSignificantBits());
    }, buffer -> new UUID(buffer.readLong(), buffer.readLong()));

    private UUIDUtil() {
    }

    /** The id an offline-mode server gives a player name, the same each time the name joins. */
    public static UUID createOfflinePlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
