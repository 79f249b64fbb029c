/*
 * Keeps the last nine samples in a ring buffer and checks whether one slot is an extreme of the
 * whole window, reporting it as an upward or downward peak. add writes at head and then advances
 * head. detectPeak and getCenterItem both read the slot that is centerOffset places behind head,
 * and both need nine adds since the last clear.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm;

public class LocalMinMaxQueue {

    private final LocalMinMaxItem[] items;
    private final int size;
    private final int centerOffset;

    private int head;
    private int count;

    public LocalMinMaxQueue() {
        this.size = 9;
        this.centerOffset = size / 2;
        this.items = new LocalMinMaxItem[size];

        this.head = 0;
        for (int i = 0; i < size; ++i) {
            items[i] = new LocalMinMaxItem();
        }
        this.count = 0;
    }

    public final void clear() {
        // Only count is reset; head and the stored values stay, but nothing is reported until nine
        // new samples have been added.
        this.count = 0;
    }

    public final PeakInfo.PeakType detectPeak() {
        if (isFull()) {
            // head is the next slot to be written, so with head 2 this gives 2 - 4 + 9 = 7.
            int index = head - centerOffset;
            if (index < 0) {
                index += size;
            }
            float centerValue = items[index].value;

            boolean isMax = true;
            boolean isMin = true;
            for (int i = 0; i < size; ++i) {
                if (i == index) {
                    continue;
                }
                LocalMinMaxItem item = items[i];
                // Equal values clear neither flag, so a flat window leaves both flags true and is
                // reported as UP.
                if (item.value > centerValue) {
                    isMax = false;
                } else if (item.value < centerValue) {
                    isMin = false;
                }
            }

            if (isMax) {
                return PeakInfo.PeakType.UP;
            } else if (isMin) {
                return PeakInfo.PeakType.DOWN;
            }
        }

        return PeakInfo.PeakType.NONE;
    }

    public final void add(float value, long timestamp) {
        final LocalMinMaxItem item = items[head];
        item.value = value;
        item.timestamp = timestamp;

        if (count < size) {
            ++count;
        }

        ++head;
        if (head >= size) {
            head = 0;
        }
    }

    private boolean isFull() {
        return count == size;
    }

    public final LocalMinMaxItem getCenterItem() {
        if (isFull()) {
            int i = head - centerOffset;
            if (i < 0) {
                i += size;
            }
            // Returns the live slot object, which a later add overwrites in place.
            return items[i];
        } else {
            return null;
        }
    }

    public static class LocalMinMaxItem {
        public long timestamp;
        public float value;
    }

}
