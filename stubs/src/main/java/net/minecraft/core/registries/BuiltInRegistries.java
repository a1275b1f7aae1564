// Stand-in for the game's BuiltInRegistries: blocks, items, entity types (and enchantments, built in here).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>();

    static {
        // Only this enchantment is built in here; the game's enchantments come from data packs.
        ENCHANTMENT.register(Enchantments.POWER.location(), new Enchantment());
    }

    private BuiltInRegistries() {}
}
