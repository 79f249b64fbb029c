/*
 * Keeps the last nine samples in a ring and reports whether the item four slots behind the head,
 * which has three newer and five older samples, is the largest or smallest in the window.
 * GarsavioPedometer adds each sample, asks for the peak type, then reads that same item.
 */
package me.garsavio.Pedometer.Algorithm.Pedometer;

public class LocalMinMaxQueue {
    private int size = 9;
    /**
     * With nine slots this is 4; index head - 4 is the item that both detectPeak and getCenterItem
     * examine.
     */
    private int center = size / 2;
    private LocalMinMaxItem[] items = new LocalMinMaxItem[size];
    private int head = 0;
    private int count;     //current size of the buffer


    public LocalMinMaxQueue() {
        for (int i = 0; i < this.size; i++) {
            items[i] = new LocalMinMaxItem();
        }
        count = 0;
    }

    /**
     * Only the count is cleared, so detection waits for nine new samples while head and the old
     * values stay in place.
     */
    public final void clear() {
        count = 0;
    }

    public final PeakInfo.PeakType detectPeak() {
        if (!isFull()) {
            return PeakInfo.PeakType.NONE;
        }
        int index = head - center;
        if (index < 0) {
            index += size;
        }
        float centerValue = items[index].value;
        boolean maxCheck = true;
        boolean minCheck = true;
        // Equal values break neither check, so a window of identical samples reports UP, because
        // the maximum test comes first.
        for (int i = 0; i < size; i++) {
            if (i != index) {
                LocalMinMaxItem item = items[i];
                if (item.value > centerValue) {
                    maxCheck = false;
                } else if (item.value < centerValue) {
                    minCheck = false;
                }
            }
        }
        if (maxCheck) {
            return PeakInfo.PeakType.UP;
        }
        if (minCheck) {
            return PeakInfo.PeakType.DOWN;
        }
        return PeakInfo.PeakType.NONE;
    }

    /**
     * head always names the slot to write next, which is the oldest sample once the ring is full.
     */
    public final void addSample(float newValue, long newTime) {
        LocalMinMaxItem item = this.items[head];
        item.value = newValue;
        item.time = newTime;
        if (this.count < this.size) this.count++;
        this.head++;
        if (this.head >= this.size) this.head = 0;
    }

    private boolean isFull() {
        return count == size;
    }

    public final LocalMinMaxItem getCenterItem() {
        if (!isFull()) {
            return null;
        }
        int index = head - center;
        if (index < 0) {
            index += size;
        }
        return items[index];
    }

    public static class LocalMinMaxItem {
        public float value;
        public long time;
    }
}
