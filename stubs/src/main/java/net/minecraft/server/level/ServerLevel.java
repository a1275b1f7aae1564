// Stand-in for the game's ServerLevel: a level of the server, with its saved-data storage and players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    /**
     * Sends nothing and returns 0 here; the game sends the particles to nearby players and returns
     * how many of them received them.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** One tick of the level: game time advances and moving entities move (players move themselves). */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(getAllEntities())) {
            if (!(entity instanceof ServerPlayer)) {
                entity.tickCount++;
                entity.setPos(entity.position().add(entity.getDeltaMovement()));
            }
        }
    }
}
