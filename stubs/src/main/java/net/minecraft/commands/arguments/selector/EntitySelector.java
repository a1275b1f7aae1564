// Stand-in for the game's EntitySelector: a player name, @s (the source), @a (everyone) or @p (the nearest).
package net.minecraft.commands.arguments.selector;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final String text;

    /** text is a player name or "@s", "@a", "@p". */
    public EntitySelector(String text) {
        this.text = text;
    }

    /** The online players selected for the source; empty when none match. */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        switch (text) {
            case "@s":
                return source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@a":
                return List.copyOf(online);
            case "@p":
                Vec3 from = source.getPosition();
                return online.stream()
                        .min(Comparator.comparingDouble(player -> player.position().distanceToSqr(from)))
                        .map(List::of)
                        .orElse(List.of());
            default:
                ServerPlayer named = source.getServer().getPlayerList().getPlayerByName(text);
                return named == null ? List.of() : List.of(named);
        }
    }
}
