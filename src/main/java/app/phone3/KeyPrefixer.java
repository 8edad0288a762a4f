/*
 * Builds namespaced keys from the prefix, an underscore and the key, accepting only keys made of
 * Unicode letters and digits. For example, prefix "phone" with key 44 gives "phone_44", while
 * "a-b" throws IllegalArgumentException.
 */
package app.phone3;

import app.common.ParcelListReader;

import java.util.regex.Pattern;

public final class KeyPrefixer implements InputField {
    public static final Pattern KEY_PATTERN = Pattern.compile("^[\\p{L}\\p{N}]+$");
    public final String prefix;

    public KeyPrefixer(String prefix) {
        this.prefix = prefix.concat("_");
    }

    public final String prefixKey(Object obj) {
        String str = obj.toString();
        if (KEY_PATTERN.matcher(str).matches()) {
            return prefix + obj;
        }
        throw new IllegalArgumentException(
            ParcelListReader.concat("Invalid key: ", str)
        );
    }
}
