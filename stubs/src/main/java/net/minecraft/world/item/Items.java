// Stand-in for the game's Items: the item constants this mod, its tests and the launcher use.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;

public final class Items {
    public static final Item AIR = item("air");
    public static final Item ARROW = item("arrow");
    public static final Item MACE = item("mace");
    public static final Item TRIDENT = item("trident");
    public static final Item BOW = item("bow");
    public static final Item CROSSBOW = item("crossbow");
    public static final Item ELYTRA = item("elytra");
    public static final Item COD = item("cod");
    public static final Item WOODEN_SWORD = item("wooden_sword", ItemTags.SWORDS);
    public static final Item STONE_SWORD = item("stone_sword", ItemTags.SWORDS);
    public static final Item IRON_SWORD = item("iron_sword", ItemTags.SWORDS);
    public static final Item IRON_AXE = item("iron_axe", ItemTags.AXES);
    public static final Item LEATHER_HELMET = item("leather_helmet");
    public static final Item LEATHER_CHESTPLATE = item("leather_chestplate");
    public static final Item LEATHER_LEGGINGS = item("leather_leggings");
    public static final Item LEATHER_BOOTS = item("leather_boots");
    public static final Item IRON_HELMET = item("iron_helmet");
    public static final Item IRON_CHESTPLATE = item("iron_chestplate");
    public static final Item IRON_LEGGINGS = item("iron_leggings");
    public static final Item IRON_BOOTS = item("iron_boots");
    public static final Item DIAMOND_HELMET = item("diamond_helmet");
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate");
    public static final Item DIAMOND_LEGGINGS = item("diamond_leggings");
    public static final Item DIAMOND_BOOTS = item("diamond_boots");

    private Items() {}

    @SafeVarargs
    private static Item item(String path, TagKey<Item>... tags) {
        // Tags are fixed when the item is made, while in the game item tags come from data packs
        // and are bound after loading.
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), new Item(Set.of(tags)));
    }
}
