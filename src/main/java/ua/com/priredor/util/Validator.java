/*
 * Normalises optional text input: null or empty strings become null, and the number parsers also
 * return null instead of throwing on input they cannot parse.
 */
package ua.com.priredor.util;

import android.text.TextUtils;

import javax.annotation.Nullable;

public class Validator {

    @Nullable
    public static String getTextOrNull(@Nullable String value) {
        if (value == null || TextUtils.isEmpty(value))
            return null;
        else
            return value;
    }

    @Nullable
    public static Double getDecimalNumberOrNull(@Nullable String value) {
        if (value == null || TextUtils.isEmpty(value)) {
            return null;

        } else {

            try {
                // parseDouble trims surrounding whitespace and accepts forms such as "1e3".
                return Double.parseDouble(value);

            } catch (NumberFormatException ex) {
                return null;
            }
        }
    }

    @Nullable
    public static Integer getSignedNumberOrNull(@Nullable String value) {
        if (value == null || TextUtils.isEmpty(value)) {
            return null;

        } else {

            try {
                // parseInt does not trim, so " 5" gives null, as do values beyond int range.
                return Integer.parseInt(value);

            } catch (NumberFormatException ex) {
                return null;
            }
        }
    }
}
