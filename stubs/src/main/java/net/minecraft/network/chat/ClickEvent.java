// Stand-in for the game's ClickEvent: only the members this mod calls.
package net.minecraft.network.chat;

/** What clicking a piece of chat text would do. */
public record ClickEvent(Action action, String value) {
    public enum Action {
        RUN_COMMAND
    }
}
