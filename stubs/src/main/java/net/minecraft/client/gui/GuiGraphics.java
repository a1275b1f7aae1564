// Stand-in for the game's GuiGraphics: nothing is drawn; every string drawn is recorded as plain text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {

    private final List<String> strings = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        strings.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        strings.add(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /** The strings drawn so far, in order. */
    public List<String> strings() {
        return List.copyOf(strings);
    }
}
