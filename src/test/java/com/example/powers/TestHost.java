package com.example.powers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.ModLoader;

/**
 * Boots the stand-in host the way the launcher does (the mod loaded by its annotations), on a stone floor at y = 0
 * from -16 to 15, and joins players. Player ids are fresh for each world, so static state of earlier tests can't
 * reach them.
 */
final class TestHost {
    final Map<String, CompoundTag> save;
    final MinecraftServer server;
    final ServerLevel world;
    private final Map<String, UUID> ids;

    TestHost() {
        this(new HashMap<>(), new HashMap<>());
    }

    private TestHost(Map<String, CompoundTag> save, Map<String, UUID> ids) {
        ModLoader.loadMods();
        this.save = save;
        this.ids = ids;
        server = new MinecraftServer(save);
        world = server.overworld();
        fill(-16, 0, -16, 15, 0, 15, Blocks.STONE);
        server.start();
    }

    /** Stops this server and starts a new one on the same world save. */
    TestHost restart() {
        stop();
        return new TestHost(save, ids);
    }

    void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) world.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    /** A survival player without permissions, standing on the floor at (x, 1, z). */
    ServerPlayer join(String name, double x, double z) {
        UUID id = ids.computeIfAbsent(name, n -> UUID.randomUUID());
        ServerPlayer player = new ServerPlayer(server, world, new GameProfile(id, name));
        player.setPos(x, 1, z);
        player.setGameMode(GameType.SURVIVAL);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Joins a player and ties the client to it, as single-player does. */
    ServerPlayer joinClient(String name, double x, double z) {
        ServerPlayer player = join(name, x, z);
        Minecraft.tie(player);
        return player;
    }

    int command(ServerPlayer player, String line) {
        return server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line);
    }

    /** Presses a key as the game's input does, then runs one client tick and one server tick. */
    void press(KeyMapping key) {
        key.click();
        Minecraft.getInstance().tick();
        server.tick();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    static List<String> messages(ServerPlayer player) {
        List<String> texts = new ArrayList<>();
        for (ServerPlayer.Message message : player.getMessages()) texts.add(message.text().getString());
        return texts;
    }

    static String last(ServerPlayer player) {
        List<String> texts = messages(player);
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    void stop() {
        Minecraft.untie();
        server.stop();
    }
}
