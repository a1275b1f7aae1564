// Stand-in for the game's ByteTag: only the members this mod calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Always a new tag here; the game returns a cached tag per byte value.
     */
    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public ByteTag copy() {
        return this;
    }

    @Override
    public int getAsInt() {
        return data;
    }

    @Override
    public byte getAsByte() {
        return data;
    }

    @Override
    public double getAsDouble() {
        return data;
    }
}
