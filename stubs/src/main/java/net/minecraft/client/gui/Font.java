// Stand-in for the game's Font: only the members this mod calls. Every character is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {

    public int width(String text) {
        return text.length() * 6;
    }
}
