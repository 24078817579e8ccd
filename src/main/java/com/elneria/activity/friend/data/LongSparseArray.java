package com.elneria.activity.friend.data;

/**
 * A long-keyed map of the contacts (ContactArrayList.array) over androidx's LongSparseArray, whose put
 * also tells whether the key was already held.
 */
public class LongSparseArray<E> {
    private final androidx.collection.LongSparseArray<E> map;

    public LongSparseArray(int capacity) {
        this(new androidx.collection.LongSparseArray<E>(capacity));
    }

    private LongSparseArray(androidx.collection.LongSparseArray<E> map) {
        this.map = map;
    }

    /** Returns true when the key was already held; its value is then replaced. */
    public boolean put(long key, E value) {
        boolean held = map.indexOfKey(key) >= 0;
        map.put(key, value);
        return held;
    }

    public E get(long key) {
        return map.get(key);
    }

    public E get(long key, E valueIfKeyNotFound) {
        return map.get(key, valueIfKeyNotFound);
    }

    public void delete(long key) {
        map.delete(key);
    }

    public void removeAt(int index) {
        map.removeAt(index);
    }

    public int size() {
        return map.size();
    }

    public long keyAt(int index) {
        return map.keyAt(index);
    }

    public E valueAt(int index) {
        return map.valueAt(index);
    }

    public int indexOfKey(long key) {
        return map.indexOfKey(key);
    }

    public int indexOfValue(E value) {
        return map.indexOfValue(value);
    }

    @Override
    public LongSparseArray<E> clone() {
        return new LongSparseArray<E>(map.clone());
    }
}
