package result;

/** The error a request ended with. */
public final class ErrorResult {
    public final Object payload;
    public final Throwable error;

    public ErrorResult(Object payload, Throwable error) {
        this.payload = payload;
        this.error = error;
    }
}
