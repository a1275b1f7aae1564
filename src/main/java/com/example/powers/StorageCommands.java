/*
 * Registers /storage add for sources with gamemaster permission: the executing player's main-hand
 * stack is stored in StorageData, then the hand is emptied. A failure message and result 0 are
 * returned when the hand is empty.
 */
package com.example.powers;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** {@code /storage add}: moves the item in the main hand into the player's personal storage. */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class StorageCommands {

    private StorageCommands() {
    }

    @SubscribeEvent
    static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("storage")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("add").executes(context -> {
                            // Throws a command syntax exception when the source is not a player,
                            // such as the server console.
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            ItemStack held = player.getMainHandItem();
                            if (held.isEmpty()) {
                                context.getSource().sendFailure(Component.translatable("message.powers.storage_add_empty"));
                                return 0;
                            }
                            // insert stores a copy of the stack in the first empty slot and
                            // creates further pages as needed, so it never runs out of room. The
                            // hand is cleared only afterwards, so the item ends up held in exactly
                            // one place.
                            StorageData.get(player.server).insert(player.getUUID(), held);
                            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                            context.getSource().sendSuccess(() -> Component.translatable("message.powers.storage_added"), false);
                            // A result of 1 reports one stored stack to the command dispatcher.
                            return 1;
                        }))
        );
    }
}
