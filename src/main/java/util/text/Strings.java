/*
 * Stateless string helpers that each build one result with a StringBuilder or the + operator. A
 * null object or string comes out as the text "null", as it does with Java concatenation and
 * StringBuilder.append.
 */
package util.text;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class Strings {
    public static int scaleAndOffset(int original, int scale, int divider, int offset) {
        // Integer arithmetic that multiplies before dividing and truncates: (7, 3, 2, 1) gives 21
        // / 2 = 10, plus 1 is 11. A zero divider throws ArithmeticException, and a large product
        // can overflow int before the division.
        return original * scale / divider + offset;
    }

    public static int lengthWithOffset(String value, int offset) {
        // String.valueOf turns null into "null", so a null value counts as 4 before the offset is
        // added.
        return String.valueOf(value).length() + offset;
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Capacity only sizes the initial buffer and does not change the result; a negative capacity
     * throws NegativeArraySizeException.
     */
    public static String concatWithCapacity(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatFive(int capacity, String prefix, int value, String separator, int count) {
        // For example, ("Item ", 3, "/", 10) gives "Item 3/10"; capacity plays the same role as
        // above.
        return new StringBuilder(capacity).append(prefix).append(value).append(separator).append(count).toString();
    }

    public static String concatThree(int capacity, String prefix, String middle, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(middle).append(suffix).toString();
    }

    /**
     * Appends to the caller's builder, which stays changed, and returns its whole content, not
     * only the added part.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The fragment appears through its toString.
     */
    public static String concatFragmentWithSuffix(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        // The parser's position description is appended before the suffix, and the caller's
        // builder stays changed, as in appendIntAndString.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }
}
