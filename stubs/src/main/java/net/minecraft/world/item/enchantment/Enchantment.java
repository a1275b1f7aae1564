// Stand-in for the game's Enchantment: only its registry id matters here.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
