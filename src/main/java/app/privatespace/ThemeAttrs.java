/*
 * Holds four fixed arrays of attribute resource ids with 1, 20, 9 and 16 entries, each listed in
 * ascending order.
 */
package app.privatespace;

// Attribute resource id arrays used for styled attribute lookups.
public final class ThemeAttrs {
    
    public static final int[] singleAttrIds = new int[] {
        2130903288
    };
    
    /**
     * A TypedArray obtained with one of these arrays is indexed by position in that array, so
     * inserting or removing an id shifts the index of every later attribute.
     */
    public static final int[] mainAttrIds = new int[] {
        2130903099, 2130903100, 2130903111, 2130903254, 2130903273, 2130903274, 2130903280,
        2130903281, 2130903282, 2130903285, 2130903289, 2130903290, 2130903291, 2130903329, 2130903339, 2130903470,
        2130903502, 2130903524, 2130903560, 2130903694
    };
    
    public static final int[] secondaryAttrIds = new int[] {
        2130903275, 2130903276, 2130903277, 2130903278, 2130903279, 2130903283, 2130903284,
        2130903286, 2130903287
    };
    
    public static final int[] extraAttrIds = new int[] {
        2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548,
        2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557
    };
}
