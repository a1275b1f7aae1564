// Stand-in for the game's ClientLevel: the client's view of a level, reading the integrated server's blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel source) {
        super(source.dimension(), sharedBlocks(source), true);
    }
}
