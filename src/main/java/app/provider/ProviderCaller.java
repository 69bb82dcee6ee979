/*
 * Calls a named method on the content provider behind a URI and returns its result Bundle, or null
 * when no client can be acquired or the call throws. On API 17 and later it acquires an unstable
 * client, retries if none is available, and hands an acquired client to closeClient after the
 * call.
 */
package app.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.seltatra.commons.exception.GaiaProviderNullClientException;

import app.util.AppUtils;

public class ProviderCaller {

    private static final String TAG = AppUtils.makeLogTag(ProviderCaller.class);

    public static Bundle callProvider(Context context, Uri baseUri, String method, String arg, Bundle extras) {
        ContentProviderClient client;
        int retry = 0;
        // Below JELLY_BEAN_MR1 the resolver's one-shot call is used, so no client is held and
        // exceptions reach the caller instead of becoming null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.getContentResolver().call(baseUri, method, arg, extras);
        }
        client = context.getContentResolver().acquireUnstableContentProviderClient(baseUri);
        if (client == null) {
            // Up to five more attempts 100 ms apart, so a missing provider blocks the calling
            // thread for about half a second before giving up.
            for (retry = 0; retry < 5 && client == null; retry++) {
                SystemClock.sleep(100);
                client = context.getContentResolver().acquireUnstableContentProviderClient(baseUri);
            }
        }
        if (client == null) {
            Log.e(TAG, "call", new GaiaProviderNullClientException("uri(" + baseUri + ") acquire null client"));
            return null;
        }
        try {
            return client.call(method, arg, extras);
        } catch (Throwable e) {
            Log.e(TAG, "call", e);
            return null;
        } finally {
            closeClient(client);
        }
    }

    /**
     * Uses close() on API 24 and later and release() before that; null is ignored and exceptions
     * while closing are swallowed.
     */
    public static void closeClient(ContentProviderClient client) {
        if (client != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            } catch (Throwable th) {
            }
        }
    }
}
