// Stand-in for the game's CommandSourceStack: who runs a command, a player or (player null) the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    /** The console's permission level. */
    private static final int CONSOLE_PERMISSION = 4;

    private final MinecraftServer server;
    private final ServerPlayer player;

    /** player is null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Null for the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** The player's position; the console's is the origin. */
    public Vec3 getPosition() {
        return player != null ? player.position() : Vec3.ZERO;
    }

    public boolean hasPermission(int level) {
        return (player != null ? player.getPermissionLevel() : CONSOLE_PERMISSION) >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            System.out.println(message.getString());
        }
    }
}
