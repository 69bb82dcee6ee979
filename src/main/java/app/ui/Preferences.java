/*
 * Thin accessors over one private SharedPreferences file named at construction; each call looks
 * the file up again through the Context, and each write goes through its own apply.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named SharedPreferences file.
 */
public class Preferences {

    private final String name;

    public Preferences(String name) {
        this.name = name;
    }

    private SharedPreferences get(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    /**
     * apply makes the value visible to the next get at once and writes to disk in the background,
     * without reporting write errors.
     */
    public void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
