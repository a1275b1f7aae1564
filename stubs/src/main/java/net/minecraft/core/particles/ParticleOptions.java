// Stand-in for the game's ParticleOptions: particles are not shown here.
package net.minecraft.core.particles;

public final class ParticleOptions {
}
