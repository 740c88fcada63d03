package stats;

/** One statistics event, by its code. */
public class ReportEntry {
    public final int code;

    public ReportEntry(int code) {
        this.code = code;
    }
}
