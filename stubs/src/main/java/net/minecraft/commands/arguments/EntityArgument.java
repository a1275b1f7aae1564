// Stand-in for the game's EntityArgument: only players(), a player name or @s, @a, @p.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    /** The players the argument selects; throws when there are none. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    @Override
    public EntitySelector parse(String word) throws CommandSyntaxException {
        // Only the bare @s, @a and @p pass here; the game also accepts @r and bracketed filters
        // such as @a[limit=1], which this stub rejects as unknown selectors.
        if (word.startsWith("@") && !List.of("@s", "@a", "@p").contains(word)) {
            throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        }
        return new EntitySelector(word);
    }
}
