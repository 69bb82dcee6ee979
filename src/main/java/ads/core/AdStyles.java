/*
 * Holds a single resource style id in a public constant array.
 */
package ads.core;

public final class AdStyles {
    public static final int[] styleIds = {2130903352};
}
