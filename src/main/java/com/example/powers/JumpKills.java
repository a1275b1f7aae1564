package com.example.powers;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Counts mace or spear kills for the Jump Power: killing a player counts
 * {@link JumpKillData#PLAYER_KILL_VALUE} kills, killing a mob counts one.
 * The killing blow must be a direct attack with the item in the main hand.
 * Summoned zombies and zombies tracked by {@link ZombieKills} are excluded.
 * Announces level-ups.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class JumpKills {

    private JumpKills() {}

    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Only deaths credited to a server player count.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        // Self-kills and armor stands never count.
        if (victim == player || victim instanceof ArmorStand) return;
        // These exclusions return before any saved data is touched.
        if (SummonedZombies.ownerOf(victim) != null) return;
        if (ZombieKills.isTrackedZombie(victim)) return;
        count(player, victim, event.getSource());
    }

    static void count(ServerPlayer player, LivingEntity victim, DamageSource source) {
        if (!usedMaceOrSpear(player, source)) return;
        // The weighted amount can cross a level in one kill. 40 plus a player kill gives 65, which
        // announces level 1.
        int amount = victim instanceof ServerPlayer ? JumpKillData.PLAYER_KILL_VALUE : 1;
        JumpKillData data = JumpKillData.get(player.server);
        // Level is compared before and after the kill, so messages are sent only on the kill that
        // crosses a threshold.
        int before = data.levelOf(player.getUUID());
        data.addKills(player.getUUID(), amount);
        int after = data.levelOf(player.getUUID());
        if (after > before) {
            player.displayClientMessage(Component.translatable(
                    "message.powers.level_up", Powers.JUMP.getName(), after), false);
            player.displayClientMessage(Component.translatable(
                    "message.powers.jump_height", JumpKillData.heightOf(after)), false);
        }
    }

    /** True if the killing blow was an attack made with a mace or a spear. */
    private static boolean usedMaceOrSpear(ServerPlayer player, DamageSource source) {
        // Any indirect damage, such as a projectile, has a different direct entity, so it never
        // counts.
        if (source.getDirectEntity() != player) return false; // not a direct hit
        // Checks what is held when the victim dies.
        ItemStack held = player.getMainHandItem();
        return held.is(Items.MACE) || isSpear(held);
    }

    /** Matches any item whose id path is "spear" or ends in "_spear". */
    private static boolean isSpear(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = id.getPath();
        // Matches by path only, so spears from any namespace count.
        return path.equals("spear") || path.endsWith("_spear");
    }
}
