// Stand-in for the game's Tag: only the members this mod calls.
package net.minecraft.nbt;

/** One value in a saved-data tree; the id says which kind it is. */
public interface Tag {
    int TAG_END = 0;
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;
    int TAG_LONG_ARRAY = 12;

    byte getId();

    /** A deep copy: changing it leaves this tag as it was. */
    Tag copy();
}
