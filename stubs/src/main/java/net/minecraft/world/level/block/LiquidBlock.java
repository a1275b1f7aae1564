// Stand-in for the game's LiquidBlock: a block of water or lava, with no collision.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.world.level.material.Fluid;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid) {
        super(false, 100.0F, Set.of());
        this.fluid = fluid;
    }

    @Override
    public Fluid getFluid() {
        return fluid;
    }
}
