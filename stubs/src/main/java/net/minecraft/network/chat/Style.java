// Stand-in for the game's Style: only the members this mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** How text looks and what clicking it does; kept, but nothing here draws or clicks it. */
public record Style(ChatFormatting color, Boolean bold, Boolean italic, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, bold, italic, clickEvent);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, clickEvent);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, italic, clickEvent);
    }
}
