package app.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.util.AppUtils;

public class ProviderHelper {
    private static final String TAG = AppUtils.makeLogTag(ProviderHelper.class);

    /**
     * Builds a content URI from the bare authority and passes the argument and extras on.
     */
    public static Bundle callAuthority(Context context, String authority, String command, String argument, Bundle extras) {
        Uri uri = Uri.parse("content://" + authority);
        return ProviderCaller.callProvider(context, uri, command, argument, extras);
    }
}
