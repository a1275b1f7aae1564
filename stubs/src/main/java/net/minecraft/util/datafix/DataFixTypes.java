// Stand-in for the game's DataFixTypes: saved data names no data fixer here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
