// Stand-in for NeoForge's IPayloadContext: only the members this mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The sending player on the server; the client's own player on the client. */
    Player player();

    /** Runs the work on the game thread; everything here runs on one thread, so it runs now. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
