// Stand-in for the game's KeyMapping: only the members this mod calls, plus click() and the lookup of
// registered mappings that the host's input (launcher, tests) uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {

    /** Mappings registered through RegisterKeyMappingsEvent, by name; only these receive presses. */
    private static final Map<String, KeyMapping> REGISTERED = new LinkedHashMap<>();

    private final String name;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Type inputType, int keyCode,
                      String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() {
        return name;
    }

    /** The bound key's label, e.g. "R" for GLFW_KEY_R. */
    public Component getTranslatedKeyMessage() {
        boolean printable = keyCode > 32 && keyCode < 127;
        return Component.literal(printable ? String.valueOf((char) keyCode) : "Key " + keyCode);
    }

    /** A press of the bound key, as the game's input delivers it: counted only when registered. */
    public void click() {
        if (REGISTERED.get(name) == this) clickCount++;
    }

    /** Takes one buffered press; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** What RegisterKeyMappingsEvent.register does: the mapping starts receiving presses. */
    public static void register(KeyMapping mapping) {
        REGISTERED.put(mapping.name, mapping);
    }

    /** The registered mapping with this name, or whose name ends with "." + name ("blink"), or null. */
    public static KeyMapping byName(String name) {
        KeyMapping exact = REGISTERED.get(name);
        if (exact != null) return exact;
        for (KeyMapping mapping : REGISTERED.values()) {
            if (mapping.name.endsWith("." + name)) return mapping;
        }
        return null;
    }
}
