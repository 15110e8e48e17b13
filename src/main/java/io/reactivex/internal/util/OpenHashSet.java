/*
 * Keeps a set of distinct objects in one power-of-two array using open addressing with linear
 * probing. add and remove both start probing at the slot given by hash(hashCode) & mask. add grows
 * the array through resize once size reaches threshold. remove closes the gap with shiftBack, so
 * later probes are not cut short by an empty slot.
 */
package io.reactivex.internal.util;

public final class OpenHashSet<T> {
    final float loadFactor;
    T[] values;
    int mask;
    int size;
    int threshold;

    public OpenHashSet() {
        this(16, 0.75f);
    }

    /**
     * With the defaults, capacity 16 gives mask 15 and threshold 12. Masking stands in for modulo,
     * which only works because the array length is a power of two.
     */
    public OpenHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        int c = Pow2.roundToPowerOfTwo(capacity);
        int m = c - 1;
        this.mask = m;
        this.threshold = (int)(c * loadFactor);
        T[] keys = (T[]) new Object[c];
        this.values = keys;
    }

    /**
     * Multiplies by a fixed odd constant and XORs the high 16 bits into the low ones. Hash codes
     * that differ only in their high bits still land in different slots under a small mask.
     */
    static int hash(int code) {
        int h = code * -1640531527;
        return h ^ h >>> 16;
    }

    /**
     * Probing stops at the first empty slot or at an equal element, which returns false. With the
     * defaults, the 12th add triggers a resize to 32 slots with threshold 24.
     */
    public boolean add(T value) {
        T[] keys = this.values;
        int m = this.mask;
        int pos = hash(value.hashCode()) & m;
        T curr = keys[pos];
        if (curr != null) {
            if (curr.equals(value)) {
                return false;
            }
            while (true) {
                pos = pos + 1 & m;
                curr = keys[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(value)) {
                    return false;
                }
            }
        }

        keys[pos] = value;
        this.size += 1;
        if (this.size >= this.threshold) {
            this.resize();
        }
        return true;
    }

    /**
     * Returns the backing array itself, including its null slots, not a copy of the elements.
     */
    public Object[] toArray() {
        return this.values;
    }

    /**
     * Scans the old array downward, skipping empty slots, until size elements have been moved. The
     * entries are already distinct, so reinsertion only needs to find a free slot, not test
     * equality.
     */
    void resize() {
        T[] values = this.values;
        int n = values.length;
        int m = n << 1;
        int mask2 = m - 1;
        T[] newKeys = (T[]) new Object[m];

        for (int i = this.size; i-- != 0; ) {
            while (values[--n] == null) {
                ;
            }
            int pos = hash(values[n].hashCode()) & mask2;
            if (newKeys[pos] != null) {
                do {
                    pos = pos + 1 & mask2;
                } while (newKeys[pos] != null);
            }

            newKeys[pos] = values[n];
        }

        this.mask = mask2;
        this.threshold = (int)(m * this.loadFactor);
        this.values = newKeys;
    }

    /**
     * Reaching an empty slot before finding an equal element means the value is absent.
     */
    public boolean remove(T value) {
        T[] values = this.values;
        int pos = hash(value.hashCode()) & this.mask;
        T curr = values[pos];
        if (curr == null) {
            return false;
        }
        if (curr.equals(value)) {
            return this.shiftBack(pos, values, this.mask);
        }

        do {
            pos = pos + 1 & this.mask;
            curr = values[pos];
            if (curr == null) {
                return false;
            }
        } while (!curr.equals(value));
        return this.shiftBack(pos, values, this.mask);
    }

    // 删除 pos 处的元素，并把后续探测链上的元素前移以填补空位
    boolean shiftBack(int pos, T[] values, int m) {
        --this.size;

        while (true) {
            int next = pos + 1;
            while (true) {
                next &= m;
                T curr = values[next];
                if (curr == null) {
                    values[pos] = null;
                    return true;
                }

                int slot = hash(curr.hashCode()) & m;
                // The entry at next may fill the gap only if its home slot lies outside the cyclic
                // range (pos, next]. Example with mask 7 and a gap at 2: an entry at 3 with home 2
                // moves to 2, and the gap becomes 3. An entry at 3 with home 3 stays, and the scan
                // goes on to 4. The second branch handles next having wrapped past the end of the
                // array.
                if (pos <= next ? pos >= slot || slot > next : pos >= slot && slot > next) {
                    values[pos] = curr;
                    pos = next;
                    break;
                }
                next++;
            }
        }
    }
}
