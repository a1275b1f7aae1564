// Stand-in for the game's ChatFormatting: only the members this mod calls.
package net.minecraft;

/** Text colours; kept on a Style but nothing is drawn in colour here. */
public enum ChatFormatting {
    GRAY,
    GREEN,
    RED
}
