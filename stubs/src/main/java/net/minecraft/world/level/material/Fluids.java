// Stand-in for the game's Fluids: the fluid constants.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(Set.of());
    public static final Fluid WATER = new Fluid(Set.of(FluidTags.WATER));
    public static final Fluid LAVA = new Fluid(Set.of(FluidTags.LAVA));

    private Fluids() {}
}
