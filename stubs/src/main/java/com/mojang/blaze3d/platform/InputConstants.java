// Stand-in for the game's InputConstants: only the members this mod calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    private InputConstants() {}

    /** Kinds of input a key mapping can be bound to. */
    public enum Type {
        KEYSYM
    }
}
