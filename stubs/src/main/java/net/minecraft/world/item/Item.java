// Stand-in for the game's Item: an id (from the registry) and tags.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Item {
    final Set<TagKey<Item>> tags;

    public Item(Set<TagKey<Item>> tags) {
        this.tags = tags;
    }
}
