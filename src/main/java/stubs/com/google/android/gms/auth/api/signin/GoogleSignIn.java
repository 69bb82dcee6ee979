package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/**
 * STAND-IN for play-services-auth's GoogleSignIn (the sign-in service; not in the build): signing in takes the
 * device's first Google account from AccountManager and remembers it. The account it hands out is the real
 * GoogleSignInAccount of play-services-base, which is on the classpath.
 */
public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in_standin";
    private static final String KEY_EMAIL = "email";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Null until signIn has succeeded once. The email is kept in private preferences, so it
        // survives a restart.
        String email = prefs(context).getString(KEY_EMAIL, null);
        return email == null ? null : account(email);
    }

    public static Task<GoogleSignInAccount> signIn(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            // With no Google account the task comes back already failed, not pending.
            return Tasks.forException(new IllegalStateException("No Google account on this device"));
        }
        // When several accounts exist, the first one is taken.
        prefs(context).edit().putString(KEY_EMAIL, accounts[0].name).apply();
        return Tasks.forResult(account(accounts[0].name));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static GoogleSignInAccount account(String email) {
        // Only the email is known, so it fills the identifying fields and the rest stay null, zero
        // or empty. No token is ever present.
        return new GoogleSignInAccount(3, email, null, email, null, null, null, 0L, email, new ArrayList<>(), null, null);
    }
}
