package app.collections3;

/**
 * Open-addressing set with linear probing over a power-of-two table, grown at 75% load. A null
 * slot marks empty, so null entries cannot be added.
 */
public final class ObjectHashSet<T>
{
    public T[] table;
    public int size;
    public int mask;
    public int threshold;

    public ObjectHashSet()
    {
        int maxItems = 15;
        // With maxItems 15: numberOfLeadingZeros(15) is 28, so 1 << 4 gives 16 slots, mask 15 and
        // threshold 12.
        int mSize = 1 << (32 - Integer.numberOfLeadingZeros(maxItems));

        this.mask = mSize - 1;
        this.threshold = (int)((float)mSize * 0.75F);
        this.table = (T[]) new Object[mSize];
    }

    /**
     * Removes the entry at slot and decrements size. Later entries in the cluster whose ideal slot
     * is not cyclically within (slot, next] are shifted back into the hole, so no tombstones are
     * needed.
     */
    public final void shiftBack(int slot, int mask, Object[] table) {
        --this.size;

        while(true) {
            int next = slot + 1;
            Object entryVal;
            while(true) {
                next &= mask;
                entryVal = table[next];
                if (entryVal == null) {
                    table[slot] = null;
                    return;
                }

                // Must match the hash in add, or moved entries land where lookups will not probe.
                int hash = entryVal.hashCode() * -1640531527;
                int ideal = mask & (hash ^ hash >>> 16);
                if (slot > next) {
                    if (slot >= ideal && ideal > next) {
                        break;
                    }
                } else if (slot >= ideal || ideal > next) {
                    break;
                }

                ++next;
            }

            table[slot] = entryVal;
            slot = next;
        }
    }

    public final void add(Object newEntry)
    {
        int mask = this.mask;
        Object[] table = this.table;
        // Fibonacci hashing, collisions resolved by linear probing
        int hash = newEntry.hashCode() * -1640531527;
        // XOR folds the high bits into the low bits that the mask keeps.
        int idx = mask & (hash ^ hash >>> 16);

        Object entry;
        while(true)
        {
            entry = table[idx];
            if (entry != null)
            {
                // Duplicates are ignored and size is unchanged.
                if (entry.equals(newEntry))
                    return;

                idx = mask & idx + 1;
                continue;
            }

            table[idx] = newEntry;
            break;
        }
        size++;
        // Doubles the table. Example: with 16 slots, the 12th add grows it to 32 slots with
        // threshold 24.
        if (size >= this.threshold)
        {
            Object[] oldTable = this.table;
            int oldIndex = oldTable.length;
            int newCapacity = oldIndex << 1;
            int newMask = newCapacity - 1;

            Object[] newTable = new Object[newCapacity];
            // Walks the old table backward and stops once size entries are copied. Entries are
            // already distinct, so no equals checks are needed.
            for (int remaining = this.size; remaining > 0; --remaining)
            {
                Object key;
                do
                {
                    --oldIndex;
                    key = oldTable[oldIndex];
                } while (key == null);

                int keyHash = key.hashCode() * -1640531527;
                int slot = (keyHash ^ keyHash >>> 16) & newMask;
                while (newTable[slot] != null)
                {
                    ++slot;
                    slot &= newMask;
                }
                newTable[slot] = oldTable[oldIndex];
            }

            this.mask = newMask;
            this.threshold = (int)((float)(newCapacity) * 0.75F);
            this.table = (T[]) newTable;
        }
    }
}
