// Stand-in for the game's ClientPacketListener: only the members this mod calls. The tab list is read
// from the server the client's player is on.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {

    private final ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) {
        this.player = player;
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        List<PlayerInfo> infos = new ArrayList<>();
        for (ServerPlayer online : player.server.getPlayerList().getPlayers()) {
            infos.add(new PlayerInfo(online.getGameProfile()));
        }
        return infos;
    }
}
