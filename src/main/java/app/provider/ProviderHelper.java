package app.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.util.AppUtils;

public class ProviderHelper {
    private static final String TAG = AppUtils.makeLogTag(ProviderHelper.class);

    /**
     * Builds a content URI from the bare authority. The argument and extras parameters are not
     * passed on; the call always sends null for both.
     */
    public static Bundle callAuthority(Context context, String authority, String command, String argument, Bundle extras) {
        Uri uri = Uri.parse("content://" + authority);
        return ProviderCaller.callProvider(context, uri, command, null, null);
    }
}
