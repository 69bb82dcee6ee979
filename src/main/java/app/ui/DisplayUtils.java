/*
 * Converts dp to pixels and reports the screen's long and short edges and the status bar height.
 * DisplayMetrics are cached from the first context passed, and edge lengths after their first
 * computation. None of these cached values is refreshed later.
 */
package app.ui;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    private static int longEdge = -1;
    private static DisplayMetrics metrics;
    private static int shortEdge = -1;

    public static int dpToPx(Context context, int dp) {
        if (metrics == null) {
            metrics = context.getResources().getDisplayMetrics();
        }
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated
        // to 26.
        return (int) ((((float) dp) * metrics.density) + 0.5f);
    }

    public static int getLongEdge(Context context) {
        if (longEdge == -1) {
            initScreenSize(context);
        }
        return longEdge;
    }

    public static int getShortEdge(Context context) {
        if (shortEdge == -1) {
            initScreenSize(context);
        }
        return shortEdge;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension status_bar_height by name; if the identifier is not
        // found, 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void initScreenSize(Context context) {
        if (metrics == null) {
            metrics = context.getResources().getDisplayMetrics();
        }
        // Edges do not depend on orientation: 1080x2340 gives long 2340 and short 1080 either way.
        longEdge = Math.max(metrics.heightPixels, metrics.widthPixels);
        shortEdge = Math.min(metrics.heightPixels, metrics.widthPixels);
    }
}
