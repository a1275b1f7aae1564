// Stand-in for the game's ParticleTypes: the particle constants this mod sends (nothing is shown here).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions CLOUD = new ParticleOptions();
    public static final ParticleOptions EXPLOSION = new ParticleOptions();
    public static final ParticleOptions POOF = new ParticleOptions();
    public static final ParticleOptions PORTAL = new ParticleOptions();
    public static final ParticleOptions SOUL = new ParticleOptions();

    private ParticleTypes() {}
}
