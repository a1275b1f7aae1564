/*
 * Counts blocks broken by server players toward Megaminer progress and announces level-ups.
 * Placing a block in survival records its position in PlacedBlockData; breaking a block consumes
 * that record, and the break adds one to MegaminerData unless the block was recorded as placed,
 * the player is in creative, or the block is a farmable plant. The data classes are fetched fresh
 * from the server on each event.
 */
package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Counts natural block breaks for the Megaminer upgrade progress. Blocks placed
 * by players (tracked via {@link PlacedBlockData}) and farmable plants are
 * excluded, and creative mode never counts. Level-ups are announced to the
 * player.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class MegaminerMining {

    private MegaminerMining() {}

    @SubscribeEvent
    static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Blocks placed in creative are not recorded.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isCreative()) return;
        PlacedBlockData.get(player.server).mark(player.serverLevel(), event.getPos());
    }

    @SubscribeEvent
    static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        // consume() always runs so the tracked position is cleaned up.
        boolean wasPlaced = PlacedBlockData.get(player.server).consume(level, event.getPos());
        // The consume call above must come before this early return, or recorded positions would
        // be left behind for skipped breaks.
        if (wasPlaced || player.isCreative() || isFarmed(event.getState())) return;

        MegaminerData data = MegaminerData.get(player.server);
        // Reading the level before and after the increment makes the message fire only on the
        // break that crosses a threshold, e.g. going from 499 to 500 blocks.
        int before = data.levelOf(player.getUUID());
        data.addMined(player.getUUID());
        int after = data.levelOf(player.getUUID());
        if (after > before) {
            // Width of the mined cube: radius 2 at level 1 gives 5, radius 4 at level 3 gives 9.
            int size = MegaminerData.radiusOf(after) * 2 + 1;
            player.displayClientMessage(Component.translatable(
                    "message.powers.level_up", Powers.MEGAMINER.getName(), after), false);
            player.displayClientMessage(Component.translatable(
                    "message.powers.megaminer_size", size, size, size), false);
        }
    }

    /** True for crops and other farmable plants. */
    private static boolean isFarmed(BlockState state) {
        Block block = state.getBlock();
        // Checks the crops tag first, then block classes for plants outside it; melon and pumpkin
        // are matched as single block instances.
        return state.is(BlockTags.CROPS)
                || block instanceof CropBlock
                || block instanceof StemBlock
                || block instanceof AttachedStemBlock
                || block instanceof NetherWartBlock
                || block instanceof CocoaBlock
                || block instanceof SweetBerryBushBlock
                || block instanceof SugarCaneBlock
                || block instanceof CactusBlock
                || block == Blocks.MELON
                || block == Blocks.PUMPKIN;
    }
}
