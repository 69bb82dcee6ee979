/*
 * Static helpers for URL-safe Base64 text, dp-to-pixel conversion, a fixed content URI, a
 * platform-version check and log-tag building, plus two public static listener slots.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.seltatra.hider.vault.commons.ActivityCallbacks;
import com.seltatra.hider.vault.commons.VaultListener;

import static java.nio.charset.StandardCharsets.UTF_8;

import util.text.Strings;

public final class AppUtils {
	/**
	 * These static fields have no initializer, so they hold null until assigned.
	 */
	public static ActivityCallbacks activityCallbacks;
	public static VaultListener vaultListener;

	/**
	 * Null or empty input returns an empty string. Otherwise the UTF-8 bytes are encoded URL-safe,
	 * unwrapped and unpadded, so "hi" gives "aGk" rather than "aGk=".
	 */
	public static String encodeBase64(String content) {
		byte[] bytes = TextUtils.isEmpty(content)?null:content.getBytes(UTF_8);
		return TextUtils.isEmpty(content)?"":
				new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), UTF_8);
	}

	/**
	 * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 5 dp at
	 * density 1.5 gives 7.5 + 0.5 = 8.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (0.5F +
				dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Decodes with the same flags encodeBase64 uses, and null or empty input returns an empty
	 * string.
	 */
	public static String decodeBase64(String content) {
		byte[] bytes = TextUtils.isEmpty(content)?null:content.getBytes(UTF_8);
		return TextUtils.isEmpty(content)?"":
				new String(Base64.decode(bytes,
						Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), UTF_8);
	}
	/**
	 * Parses the fixed content URI anew on every call.
	 */
	public static Uri getAdHistoryUri() {
		return Uri.parse("content://com.app.hider.master.pro.ad_history.provider/AD_HISTORY");
	}

	/**
	 * True on Android R and later, or on a Q preview build.
	 */
	public static boolean isPlatformAtLeastR() {
		// For example, SDK 30 returns true at once, SDK 28 returns false, and SDK 29 returns true
		// only when PREVIEW_SDK_INT is positive.
		boolean result = false;
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R) {
			if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.Q) {
				return result;
			}
			int previewSdk = 0;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Reading the preview field is guarded so a failure leaves previewSdk at 0 and
				// returns false.
				try {
					previewSdk = Build.VERSION.PREVIEW_SDK_INT;
				}catch (Throwable ignore) {
				}
			}
			if(previewSdk<=0) return result;
		}
		return true;
	}
	/**
	 * Passes a fixed prefix and the class's simple name to Strings.concatPair.
	 */
	public static String makeLogTag(Class clazz) {
		return Strings.concatPair("d0d-", clazz.getSimpleName());
	}
}
