package com.example.powers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Credits iron ore, diamond ore and ancient debris mining to non-creative players,
 * and announces when a new X-Ray range is reached.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class XrayMining {

    private XrayMining() {
    }

    /** Which of the three mineable blocks this is: 0 = iron ore, 1 = diamond ore, 2 = ancient debris, or -1. */
    private static int stageOf(Block block) {
        // Deepslate variants count toward the same stage as the plain ores.
        if (block == Blocks.IRON_ORE || block == Blocks.DEEPSLATE_IRON_ORE) {
            return 0;
        }
        if (block == Blocks.DIAMOND_ORE || block == Blocks.DEEPSLATE_DIAMOND_ORE) {
            return 1;
        }
        if (block == Blocks.ANCIENT_DEBRIS) {
            return 2;
        }
        return -1;
    }

    @SubscribeEvent
    static void onBreak(BlockEvent.BreakEvent event) {
        // Creative players and non-server players are never credited.
        if (!(event.getPlayer() instanceof ServerPlayer player) || player.isCreative()) {
            return;
        }
        int stage = stageOf(event.getState().getBlock());
        if (stage < 0) {
            return;
        }
        XrayData data = XrayData.get(player.server);
        int before = data.levelOf(player.getUUID());
        data.addMined(player.getUUID(), stage);
        int after = data.levelOf(player.getUUID());
        // A single break can raise more than one level when later stages are already filled, so
        // only the final level is announced.
        if (after > before) {
            player.displayClientMessage(Component.translatable("message.powers.level_up",
                    Powers.XRAY.getName(), after), false);
            player.displayClientMessage(Component.translatable("message.powers.xray_range",
                    XrayData.rangeOf(after)), false);
        }
    }
}
