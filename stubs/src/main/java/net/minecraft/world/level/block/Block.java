// Stand-in for the game's Block: id, collision, destroy speed, fluid, tags and item form; one state per block.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
    final boolean collides;
    final float destroySpeed;
    /**
     * Fixed when the block is made, while in the game block tags come from data packs.
     */
    final Set<TagKey<Block>> tags;
    private final BlockState state = new BlockState(this);

    public Block(boolean collides, float destroySpeed, Set<TagKey<Block>> tags) {
        this.collides = collides;
        this.destroySpeed = destroySpeed;
        this.tags = tags;
    }

    public BlockState defaultBlockState() {
        return state;
    }

    public boolean hasCollision() {
        return collides;
    }

    public float getDestroySpeed() {
        return destroySpeed;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public Fluid getFluid() {
        return Fluids.EMPTY;
    }

    public Item asItem() {
        Item air = Items.AIR; // loads the item constants before the lookup
        Item item = BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this));
        return item != null ? item : air;
    }

    public Component getName() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable(id.toLanguageKey("block"));
    }

    /** What breaking the block drops: its item form, or nothing when it has none. */
    public static List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity,
                                           Entity entity, ItemStack tool) {
        // The level, position, block entity, entity and tool go unused here, while the game rolls
        // the block's loot table with them.
        Item item = state.getBlock().asItem();
        return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }
}
