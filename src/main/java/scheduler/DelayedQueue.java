package scheduler;

import java.util.PriorityQueue;

/** Jobs run when due; TaskRunnable kind 6 drains it, waiting on this monitor. */
public final class DelayedQueue {
    private static final class Entry {
        final long due;
        final Runnable job;

        Entry(long due, Runnable job) {
            this.due = due;
            this.job = job;
        }
    }

    private final PriorityQueue<Entry> entries = new PriorityQueue<>((a, b) -> Long.compare(a.due, b.due));

    public synchronized void add(Runnable job, long delayNanos) {
        entries.add(new Entry(System.nanoTime() + delayNanos, job));
        notifyAll();
    }

    // -1 when empty, the nanos until the next job is due, or 0 after running a due one.
    public long poll(long nowNanos) {
        Entry head;
        synchronized (this) {
            head = entries.peek();
            if (head == null) {
                return -1;
            }
            if (head.due > nowNanos) {
                return head.due - nowNanos;
            }
            entries.poll();
        }
        head.job.run();
        return 0;
    }
}
