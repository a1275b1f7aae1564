// Stand-in for the game's NonNullList: only the members this mod calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list that holds no nulls; fixed-size when made with withSize. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    /** An empty list that grows as elements are added. */
    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    /** A list of that size, every slot holding the default. */
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        return new NonNullList<>((List<E>) Arrays.asList(values));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        Objects.requireNonNull(value);
        return list.set(index, value);
    }

    /** Only a list from create() grows; one from withSize keeps its size. */
    @Override
    public void add(int index, E value) {
        Objects.requireNonNull(value);
        list.add(index, value);
    }

    @Override
    public int size() {
        return list.size();
    }
}
