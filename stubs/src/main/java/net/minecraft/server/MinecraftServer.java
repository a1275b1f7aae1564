// Stand-in for the game's MinecraftServer: an overworld and a nether, the player list, commands, queued work and
// the tick loop; starting and stopping post NeoForge's server events, and stopping saves dirty saved data into the
// world save, where the next server on the same save finds it.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> pending = new ArrayDeque<>();
    private int tickCount;

    /** A server on a world save: saved-data tags by name, shared with later servers on the same save. */
    public MinecraftServer(Map<String, CompoundTag> worldSave) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD,
                new DimensionDataStorage(worldSave, registryAccess())));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER,
                new DimensionDataStorage(new LinkedHashMap<>(), registryAccess())));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues work for the next tick. */
    public void execute(Runnable work) {
        pending.add(work);
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public void tick() {
        tickCount++;
        for (int queued = pending.size(); queued > 0; queued--) pending.poll().run();
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            player.baseTick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) playerList.remove(player);
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
