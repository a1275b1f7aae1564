// Stand-in for the game's HolderLookup: the registries handed to saved-data loading and saving.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
