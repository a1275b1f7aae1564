// Stand-in for the game's ByteBufCodecs: only the members this mod calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Codecs for plain values: a boolean as a byte, an int as four bytes, a string as its length then UTF-8 bytes. */
public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL =
            StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[buffer.readInt()];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    private ByteBufCodecs() {
    }

    /** A list as its size, then each element with the element codec. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buffer, list) -> {
            buffer.writeInt(list.size());
            for (V value : list) {
                element.encode(buffer, value);
            }
        }, buffer -> {
            int size = buffer.readInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(element.decode(buffer));
            }
            return list;
        });
    }
}
