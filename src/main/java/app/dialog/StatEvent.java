/*
 * A ReportEntry carrying only an event code, passed unchanged to the base class.
 */
package app.dialog;

import stats.ReportEntry;

public final class StatEvent extends ReportEntry {
    public StatEvent(int code) {
        super(code);
    }
}
