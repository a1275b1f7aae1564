// Stand-in for the game's TagKey: names a tag; membership is fixed in the block, item and fluid constants.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> create(String namespace, String path) {
        return new TagKey<>(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
