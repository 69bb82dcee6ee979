package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import util.text.Strings;

public final class ThemeUtils {

    /**
     * Shared mutable instance; its data field is passed as the style resource id.
     */
    private static final TypedValue tempValue = new TypedValue();

    /**
     * Retrieve a color attribute from an App/Activity context
     *
     * @param context: context
     * @param colorAttr: Color Attribute: android.R.attr.colorPrimary, etc.
     * @return colorInt: Color value
     */
    public static int getThemeColor(Context context, int colorAttr) {
        TypedArray a = context.obtainStyledAttributes(tempValue.data, new int[]{colorAttr});
        int color = a.getColor(0, 0);
        // TypedArray must be recycled after use.
        a.recycle();
        return color;
    }

    /**
     * Resolves a theme attribute and returns its data; throws if it cannot be resolved.
     */
    public static int getThemeAttrData(Context  context, int attributeName) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        boolean resolved = theme.resolveAttribute(attributeName, typedValue, true);
        if (resolved) {
            return typedValue.data;
        }
        throw new IllegalStateException(Strings.concatInt("style not found ", attributeName));
    }

}
