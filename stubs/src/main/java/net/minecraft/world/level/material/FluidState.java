// Stand-in for the game's FluidState: the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return fluid.tags.contains(tag);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }
}
