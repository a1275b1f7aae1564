// Stand-in for the game's Enchantments: the enchantment keys this mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> POWER =
            ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("power"));

    private Enchantments() {}
}
