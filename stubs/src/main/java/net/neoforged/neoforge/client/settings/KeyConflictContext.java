// Stand-in for NeoForge's KeyConflictContext: only the members this mod calls.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
