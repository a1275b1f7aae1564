// Stand-in for the game's SoundEvents: the sound constants this mod plays (nothing is heard here).
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Each constant is a bare instance with no id, unlike the game's registered sound events.
     */
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent();
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent();
    public static final SoundEvent FISHING_BOBBER_RETRIEVE = new SoundEvent();
    public static final SoundEvent GHAST_SHOOT = new SoundEvent();
    public static final SoundEvent PUFFER_FISH_BLOW_OUT = new SoundEvent();
    public static final SoundEvent RAVAGER_ROAR = new SoundEvent();
    public static final SoundEvent SKELETON_AMBIENT = new SoundEvent();
    public static final SoundEvent WITHER_SPAWN = new SoundEvent();
    public static final SoundEvent WOLF_GROWL = new SoundEvent();
    public static final SoundEvent ZOMBIE_VILLAGER_CONVERTED = new SoundEvent();

    private SoundEvents() {}
}
