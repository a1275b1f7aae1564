// Stand-in for the game's DoubleTag: only the members this mod calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /**
     * Always a new tag here; the game reuses a single tag for 0.0.
     */
    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public int getAsInt() {
        return (int) Math.floor(data);
    }

    @Override
    public byte getAsByte() {
        return (byte) ((int) Math.floor(data) & 0xFF);
    }

    @Override
    public double getAsDouble() {
        return data;
    }
}
