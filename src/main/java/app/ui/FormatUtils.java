/*
 * String helpers that format the current time with a caller's pattern and test for blank strings.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtils {


    private static final Pattern SYMBOL_HEX_PATTERN = Pattern.compile("^\\p{XDigit}+$");
    private static final Pattern SYMBOL_NUMBER_PATTERN = Pattern.compile("^\\p{Digit}+$");

    public static String formatNow(String pattern) {
        // The English locale keeps month and day names the same on every device language, and a
        // new formatter per call avoids sharing a SimpleDateFormat across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }

        // null, "" and whitespace-only input such as "  " all count as blank.
        return s.trim().length() == 0;
    }
}
