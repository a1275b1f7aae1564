// Stand-in for the game's ItemTags: the item tags this mod tests.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = TagKey.create("minecraft", "swords");
    public static final TagKey<Item> AXES = TagKey.create("minecraft", "axes");

    private ItemTags() {}
}
