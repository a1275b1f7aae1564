// Stand-in for the game's Component: only the members this mod calls.
package net.minecraft.network.chat;

/** A piece of chat text: literal or a translation key with arguments, plus appended siblings. */
public interface Component {
    /** The English text: keys resolved from the lang files, arguments filled in, siblings appended. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
