/*
 * Singleton for the whole process that appends each ReportEntry to a list under a lock, in call
 * order, keeping duplicates.
 */
package app.stats;

import java.util.ArrayList;

import stats.ReportEntry;

/** Collects the app's statistics events. */
public final class StatsReporter {
    private static final StatsReporter instance = new StatsReporter();
    public final ArrayList<ReportEntry> reported = new ArrayList<>();

    public static StatsReporter getInstance() {
        return instance;
    }

    public synchronized void report(ReportEntry entry) {
        reported.add(entry);
    }
}
