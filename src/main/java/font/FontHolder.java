package font;

import typeface.FontCallback;

/** A font request; the callback is told the loaded typeface. */
public final class FontHolder {
    public FontCallback callback;
}
