package app.bootstrap;

/**
 * Second layer of the app's hidden strings. The strings stay hidden: this hands its input back
 * unchanged.
 */
public final class TokenDecoder {

    public static String decodeTokenPayload(String payload) {
        return payload;
    }

    public static String decode(String payload) {
        return decodeTokenPayload(payload);
    }
}
