// Stand-in for the game's CompoundTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named tags. Getters give 0, "", an empty array, compound or list for a missing key or another kind. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    /** Stores the tag under the key and returns the one it replaced, if any. */
    public Tag put(String key, Tag tag) {
        if (tag == null) {
            throw new NullPointerException("Invalid null tag for key: " + key);
        }
        return tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void putByte(String key, byte value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, DoubleTag.valueOf(value));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void putIntArray(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    public void putLongArray(String key, long[] value) {
        tags.put(key, new LongArrayTag(value));
    }

    /** Stored as an int array of four ints (see NbtUtils.createUUID). */
    public void putUUID(String key, UUID value) {
        tags.put(key, NbtUtils.createUUID(value));
    }

    public byte getByte(String key) {
        return tags.get(key) instanceof NumericTag number ? number.getAsByte() : 0;
    }

    public int getInt(String key) {
        return tags.get(key) instanceof NumericTag number ? number.getAsInt() : 0;
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof NumericTag number ? number.getAsDouble() : 0.0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag string ? string.getAsString() : "";
    }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag array ? array.getAsIntArray() : new int[0];
    }

    public long[] getLongArray(String key) {
        return tags.get(key) instanceof LongArrayTag array ? array.getAsLongArray() : new long[0];
    }

    /** True when the key holds an int array of four ints. */
    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.getAsIntArray().length == 4;
    }

    public UUID getUUID(String key) {
        return NbtUtils.loadUUID(tags.get(key));
    }

    /** The stored compound itself, or a new empty one (not stored) when there is none. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The stored list itself; a new empty list when there is none or its elements are of another kind. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            copy.tags.put(entry.getKey(), entry.getValue().copy());
        }
        return copy;
    }
}
