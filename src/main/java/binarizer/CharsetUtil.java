/*
 * Reads the JVM default charset name once at class load and flags whether it matches SJIS or
 * EUC_JP, ignoring case.
 */
package binarizer;

import java.nio.charset.Charset;

public final class CharsetUtil {
    public static final String DEFAULT_CHARSET = Charset.defaultCharset().name();
    public static final boolean IS_JAPANESE_CHARSET = "SJIS".equalsIgnoreCase(DEFAULT_CHARSET) || "EUC_JP".equalsIgnoreCase(DEFAULT_CHARSET);
}
