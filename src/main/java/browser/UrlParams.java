/*
 * Holds shared default flags and joins a directory and a file name into one path.
 */
package browser;

import java.io.File;

public final class UrlParams {
    public static int defaultFlags;

    public static String combine(String dir, String name) {
        return new File(dir, name).getPath();
    }
}
