// Stand-in for NeoForge's PacketDistributor: only the members this mod calls. A payload travels by being
// encoded with its registered codec into a buffer and decoded again on the receiving side.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {}

    /** From the client to the server, as the client's player; dropped when the client is not connected. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().player;
        if (sender == null) return;
        deliver(PayloadRegistrar.toServer(payload.type()), payload, sender);
    }

    /** From the server to this player's client; only the local client is connected, others drop it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player != Minecraft.getInstance().player) return;
        deliver(PayloadRegistrar.toClient(payload.type()), payload, player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration,
                                                                CustomPacketPayload payload, Player player) {
        if (registration == null) {
            throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, new Context(player));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
