// Stand-in for the game's RegistryFriendlyByteBuf: only the members this mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** The buffer payloads are written to; here it only wraps a plain ByteBuf. */
public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
