// Stand-in for the game's SoundSource: the category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
