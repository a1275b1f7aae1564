// Stand-in for the game's NumericTag: only the members this mod calls.
package net.minecraft.nbt;

/** A number tag; any of them can be read as any number type, as the game's getters do. */
public abstract class NumericTag implements Tag {
    public abstract int getAsInt();

    public abstract byte getAsByte();

    public abstract double getAsDouble();
}
