/*
 * Opens an app's store listing. It tries the market: URI and the Play web URL in the order set by
 * withWeb and launches the first one that an installed activity can handle. Both URIs carry the
 * same referrer. If neither resolves, nothing happens, and any exception is swallowed.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.AppUtils;

public class MarketOpener {

    private static final String TAG = AppUtils.makeLogTag(MarketOpener.class);

    public static void openStore(Context context, String pkg, boolean withWeb) {
        try {
            // The = and & inside the utm string are percent-encoded, so the whole string stays a
            // single referrer value.
            Uri market = Uri.parse("market://details?id=" + pkg + "&referrer=utm_source" + "%3Dacme" + "%26utm_campaign" + "%3Dproduct");
            final Intent intentStore = new Intent(Intent.ACTION_VIEW, market);

            Uri webMarket = Uri.parse("https://play.google.com/store/apps/details?id=" + pkg + "&referrer=utm_source%3Dacme" + "%26utm_campaign%3Dproduct");
            final Intent intentWebStore = new Intent(Intent.ACTION_VIEW, webMarket);

            Intent[] intents;
            // With withWeb true, the web URL is tried first, so a browser opens the listing even
            // when a store app is installed.
            if(withWeb){
                intents = new Intent[]{intentWebStore, intentStore};
            }else{
                intents = new Intent[]{intentStore, intentWebStore};
            }
            for (Intent intent: intents) {
                // resolveActivity returns null when no activity handles the intent, so the loop
                // moves on to the next option instead of starting an activity that cannot be
                // found.
                ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                if (componentName != null) {
                    context.startActivity(intent);
                    break;
                }
            }
        } catch (Exception unused) {
        }
    }
}
