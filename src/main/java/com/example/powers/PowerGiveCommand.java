/*
 * Registers chat commands that let a creative-mode player grant or revoke one power for one or
 * more selected players, under /power give|take and as the standalone /powergive and /powertake.
 * Every form builds its arguments through targets, so all of them share parsing and run. run
 * checks the sender, resolves the power name through Powers.byName, then updates PowerData for
 * each target. When taking a power that Combos.isResult accepts, it also removes that power from
 * CombinedData, and it messages both the sender and the target.
 */
package com.example.powers;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Creative-mode commands to grant or revoke powers:
 * <ul>
 *   <li>{@code /powergive <name> <power>} / {@code /powertake <name> <power>}
 *       — top-level aliases.</li>
 *   <li>{@code /power give <name> <power>} / {@code /power take <name> <power>}
 *       — grouped under the {@code /power} root.</li>
 * </ul>
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class PowerGiveCommand {

    private PowerGiveCommand() {}

    @SubscribeEvent
    static void onRegisterCommands(RegisterCommandsEvent event) {
        // /power give|take <name selector> <power>
        event.getDispatcher().register(Commands.literal("power")
                .then(Commands.literal("give").then(targets(true)))
                .then(Commands.literal("take").then(targets(false))));

        // Top-level aliases.
        event.getDispatcher().register(build("powergive", true));
        event.getDispatcher().register(build("powertake", false));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> build(String literal, boolean give) {
        return Commands.literal(literal).then(targets(give));
    }

    /**
     * Builds the shared argument chain: a player selector named name, then a single-word power
     * argument suggesting each registered id path without its namespace. The give flag is
     * captured, so the same tree serves both directions.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, EntitySelector> targets(boolean give) {
        return Commands.argument("name", EntityArgument.players())
                .then(Commands.argument("power", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider
                                .suggest(Powers.all().stream().map(p -> p.getId().getPath()), builder))
                        .executes(ctx -> run(ctx, give)));
    }

    private static int run(CommandContext<CommandSourceStack> ctx, boolean give) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        ServerPlayer sender = source.getPlayer();
        // Both creative-only.
        if (sender == null || !sender.isCreative()) {
            // A null player means the command came from a source that is not a player, such as the
            // console. That source is refused like a non-creative player, and the return of 0
            // reports that nothing changed.
            source.sendFailure(Component.translatable(
                    give ? "message.powers.powergive_need_creative"
                         : "message.powers.powertake_need_creative"));
            return 0;
        }

        String powerName = StringArgumentType.getString(ctx, "power");
        Power power = Powers.byName(powerName);
        if (power == null) {
            source.sendFailure(Component.translatable("message.powers.powergive_unknown_power", powerName));
            return 0;
        }

        PowerData data = PowerData.get(sender.server);
        int changed = 0;
        for (ServerPlayer target : EntityArgument.getPlayers(ctx, "name")) {
            boolean did = give ? data.give(target.getUUID(), power) : data.take(target.getUUID(), power);
            // Taking a combination result also removes it from the combined data.
            if (!give && Combos.isResult(power)) {
                // Uses |= so the target counts as changed if either the PowerData entry or the
                // CombinedData entry was removed.
                did |= CombinedData.get(sender.server).remove(target.getUUID(), power);
            }
            if (did) {
                changed++;
                source.sendSuccess(() -> Component.translatable(
                        give ? "message.powers.powergive_given" : "message.powers.powertake_taken",
                        power.getName(), target.getDisplayName()), false);
                // Compares by reference, so a player who targets themselves gets only the sender
                // feedback, not a second message.
                if (target != sender) {
                    target.sendSystemMessage(Component.translatable(
                            give ? "message.powers.powergive_received" : "message.powers.powertake_lost",
                            power.getName(), sender.getDisplayName()));
                }
            } else {
                source.sendSuccess(() -> Component.translatable(
                        give ? "message.powers.powergive_already" : "message.powers.powertake_none",
                        target.getDisplayName(), power.getName()), false);
            }
        }
        // Returns the number of targets actually changed. Giving to three players when one already
        // owns the power returns 2.
        return changed;
    }
}
