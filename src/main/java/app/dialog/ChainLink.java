package app.dialog;

import stats.ReportEntry;

/** Hands out its event once; after that (or when made used) getEntry() returns null. */
public final class ChainLink {
    public final int code;
    public boolean used;

    public ChainLink(int code, boolean used) {
        this.code = code;
        this.used = used;
    }

    public synchronized ReportEntry getEntry() {
        if (used) {
            return null;
        }
        used = true;
        return new StatEvent(code);
    }
}
