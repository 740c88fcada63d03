package helper;

import java.util.HashMap;

// Display names of download addresses, and the file-name endings that mark a download.
public final class HTMLDialogHelper {
    public static final HashMap<String, String> cache = new HashMap<>();
    public static final String[] shortKeys = {".apk", ".zip", ".rar", ".pdf", ".mp4"};
    public static final String[] longKeys = {".docx", ".doc", ".xlsx", ".xls", ".pptx", ".ppt", ".txt", ".mp3",
            ".wav", ".avi", ".mkv", ".mov", ".7z", ".tar", ".gz", ".exe", ".jpg", ".png"};
}
