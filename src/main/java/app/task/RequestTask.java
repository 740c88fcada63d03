package app.task;

import result.ErrorResult;

/** A request on its way to the download queue; state 10 is "ready to launch", 11 "launched", -2 "paused". */
public final class RequestTask {
    public volatile int state = 10;
    public final Request request;
    public final Object lock = new Object();

    public RequestTask(Request request) {
        this.request = request;
    }

    // The key the download is stored under.
    public Object getPayload() {
        return request.name;
    }

    public ErrorResult toError(Throwable error) {
        return new ErrorResult(getPayload(), error);
    }
}
