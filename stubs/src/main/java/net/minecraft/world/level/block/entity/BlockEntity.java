// Stand-in for the game's BlockEntity: no block here keeps one.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
