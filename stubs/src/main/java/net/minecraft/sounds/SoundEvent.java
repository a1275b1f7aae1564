// Stand-in for the game's SoundEvent: sounds are not played here.
package net.minecraft.sounds;

public final class SoundEvent {
}
