package app.task;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// The extension that a file's first bytes show.
public final class FileExtensionHelper {

    public FileExtensionHelper(Context context) {
    }

    public static String getFileExtension(File file) throws IOException {
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        String text = new String(head, "ISO-8859-1");
        if (text.startsWith("\u0089PNG")) {
            return "png";
        } else if (text.startsWith("\u00ff\u00d8\u00ff")) {
            return "jpg";
        } else if (text.startsWith("GIF8")) {
            return "gif";
        } else if (text.startsWith("RIFF")) {
            return "webp";
        } else if (text.startsWith("BM")) {
            return "bmp";
        } else if (text.startsWith("%PDF")) {
            return "pdf";
        } else if (text.startsWith("PK\u0003\u0004")) {
            return "zip";
        }
        return "bin";
    }
}
