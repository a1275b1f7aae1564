// Stand-in for the game's NbtUtils: only the members this mod calls.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** A UUID as four ints: the high and low halves of its most, then least significant bits. */
    public static IntArrayTag createUUID(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag array)) {
            throw new IllegalArgumentException("Expected a UUID as an int array tag, found tag id "
                    + (tag == null ? "none" : tag.getId()));
        }
        int[] ints = array.getAsIntArray();
        if (ints.length != 4) {
            throw new IllegalArgumentException("Expected a UUID as 4 ints, found " + ints.length);
        }
        long most = (long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL;
        long least = (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL;
        return new UUID(most, least);
    }
}
