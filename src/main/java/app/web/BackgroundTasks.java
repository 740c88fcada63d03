package app.web;

/** A job run off the main thread (UrlTitleTask mode 1) and the handler its result is posted to. */
public final class BackgroundTasks {
    public interface Task {
        Object call() throws Exception;
    }

    public interface ResultHandler extends callback.ResultHandler {
    }
}
