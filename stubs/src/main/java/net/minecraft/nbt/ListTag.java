// Stand-in for the game's ListTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one kind; the kind is set by the first element added. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    /** The id of the elements' kind, or TAG_END while the list has never held one. */
    public byte getElementType() {
        return type;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
    }

    private void checkType(Tag tag) {
        if (type == TAG_END) {
            type = tag.getId();
        } else if (type != tag.getId()) {
            throw new UnsupportedOperationException("Can't add a tag of type " + tag.getId()
                    + " to a list of type " + type);
        }
    }

    /** The string at that index, or "" when it is out of range or not a string. */
    public String getString(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof StringTag string) {
            return string.getAsString();
        }
        return "";
    }

    /** The compound at that index, or a new empty one when it is out of range or not a compound. */
    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        copy.type = type;
        for (Tag tag : list) {
            copy.list.add(tag.copy());
        }
        return copy;
    }
}
