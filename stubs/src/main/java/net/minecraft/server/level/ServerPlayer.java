// Stand-in for the game's ServerPlayer: a player on the server with its connection, game mode, permission level,
// received messages (kept in order), open menu and the look-ray pick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    /** A message the player received; actionBar when it went to the action bar rather than the chat. */
    public record Message(Component text, boolean actionBar) {
    }

    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public AbstractContainerMenu containerMenu;
    private final List<Message> messages = new ArrayList<>();
    private int permissionLevel;
    private boolean disconnected;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    public void sendSystemMessage(Component message) {
        messages.add(new Message(message, false));
    }

    /** Every message received so far, oldest first. */
    public List<Message> getMessages() {
        return messages;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /**
     * Always returns true here; the game returns false when the player already has that mode.
     */
    public boolean setGameMode(GameType gameType) {
        gameMode.gameType = gameType;
        getAbilities().flying = getAbilities().flying && gameType == GameType.CREATIVE;
        return true;
    }

    @Override
    public boolean isCreative() {
        return gameMode.gameType == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.gameType == GameType.SPECTATOR;
    }

    /** Adventure and spectator players may not break blocks. */
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameType) {
        // Adventure mode is always restricted here, whatever the held item; the game lets an item
        // that may break the block do so.
        return gameType == GameType.ADVENTURE || gameType == GameType.SPECTATOR;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
    }

    /** Walks the look ray from the eyes to the first non-air block (fluids only when asked). */
    public HitResult pick(double range, float partialTicks, boolean includeFluids) {
        Vec3 eye = getEyePosition();
        Vec3 look = getLookAngle();
        // Samples a point every 0.05 blocks and hits whole block cells, unlike the game's ray
        // trace against block shapes.
        for (double d = 0; d <= range; d += 0.05) {
            BlockPos pos = BlockPos.containing(eye.add(look.scale(d)));
            var state = level().getBlockState(pos);
            boolean fluid = !state.getFluidState().isEmpty();
            if (!state.isAir() && (includeFluids || !fluid)) {
                return new BlockHitResult(HitResult.Type.BLOCK, pos);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS, BlockPos.containing(eye.add(look.scale(range))));
    }

    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }
}
