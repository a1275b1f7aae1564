/*
 * Registers /telephone with accept, decline and cancel subcommands, each passing the executing
 * player to the matching TelephoneRequests method.
 */
package com.example.powers;

import net.minecraft.commands.Commands;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Registers /telephone accept, decline and cancel, handled by {@link TelephoneRequests}. */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class TelephoneCommands {

    private TelephoneCommands() {
    }

    @SubscribeEvent
    static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("telephone")
                .then(Commands.literal("accept").executes(ctx -> {
                    // getPlayerOrException throws for a non-player source, so only players can run
                    // these; returning 1 reports one success.
                    TelephoneRequests.accept(ctx.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("decline").executes(ctx -> {
                    TelephoneRequests.decline(ctx.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("cancel").executes(ctx -> {
                    TelephoneRequests.cancel(ctx.getSource().getPlayerOrException());
                    return 1;
                })));
    }
}
