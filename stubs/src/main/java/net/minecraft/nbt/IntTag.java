// Stand-in for the game's IntTag: only the members this mod calls.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * Always a new tag here; the game reuses cached tags for small values.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public int getAsInt() {
        return data;
    }

    @Override
    public byte getAsByte() {
        return (byte) (data & 0xFF);
    }

    @Override
    public double getAsDouble() {
        return data;
    }
}
