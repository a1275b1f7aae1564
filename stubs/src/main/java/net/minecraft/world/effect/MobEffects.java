// Stand-in for the game's MobEffects: the effect constants this mod and its tests use.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Direct, unregistered holders here, unlike the game's registry entries; each keeps only a
     * beneficial flag.
     */
    public static final Holder<MobEffect> MOVEMENT_SPEED = Holder.direct(new MobEffect(true));
    public static final Holder<MobEffect> DAMAGE_BOOST = Holder.direct(new MobEffect(true));
    public static final Holder<MobEffect> NIGHT_VISION = Holder.direct(new MobEffect(true));
    public static final Holder<MobEffect> WATER_BREATHING = Holder.direct(new MobEffect(true));
    public static final Holder<MobEffect> DOLPHINS_GRACE = Holder.direct(new MobEffect(true));
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect(true));
    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect(false));

    private MobEffects() {}
}
