package app.task;

/** A download to start: id, url (name), target path (text, a folder when encoded, then key is the file name). */
public final class Request {
    public int code;
    public String name;
    public String text;
    public boolean encoded;
    public String key;
    public int flags = browser.UrlParams.defaultFlags;

    public int getCode() {
        return code;
    }
}
