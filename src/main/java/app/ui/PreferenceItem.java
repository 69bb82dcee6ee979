/*
 * Binds a key and a default to a Preferences file with a value type: Boolean goes through the
 * boolean accessors and every other type through the string ones, and get casts the stored value
 * back to the type.
 */
package app.ui;

import android.content.Context;

/**
 * One typed key of a Preferences file. The default is a value, or a Factory that makes it from
 * the Context when the key is unset.
 */
public class PreferenceItem<T> {

    private final Preferences preferences;
    private final String key;
    private final Object defValue;
    private final Class<T> type;

    public PreferenceItem(Preferences preferences, String key, Object defValue, Class<T> type) {
        this.preferences = preferences;
        this.key = key;
        this.defValue = defValue;
        this.type = type;
    }

    public PreferenceItem(Preferences preferences, String key, Factory defValue, Class<T> type) {
        // The cast to Object selects the main constructor rather than this one.
        this(preferences, key, (Object) defValue, type);
    }

    private Object defaultValue(Context context) {
        return defValue instanceof Factory ? ((Factory) defValue).create(context) : defValue;
    }

    public T get(Context context) {
        Object value;
        if (type == Boolean.class) {
            // The default, made by the Factory when there is one, is computed on every read, even
            // when the key is set, because it is passed in as the fallback.
            value = preferences.getBoolean(context, key, (Boolean) defaultValue(context));
        } else {
            value = preferences.getString(context, key, (String) defaultValue(context));
        }
        return type.cast(value);
    }

    public void set(Context context, T value) {
        if (type == Boolean.class) {
            preferences.putBoolean(context, key, (Boolean) value);
        } else {
            preferences.putString(context, key, (String) value);
        }
    }
}
