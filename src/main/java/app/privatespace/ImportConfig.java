/*
 * Immutable settings for the import space, built from a ConfigBuilder whose values are copied into
 * final fields. residePath is public and is the fallback reside path that VaultManager.init uses
 * when none is saved in preferences.
 */
package app.privatespace;

import android.content.Context;

import app.analytics.api.EventTrackerFactory;
import app.ui.theme.ThemeConfig;

public class ImportConfig {
    private final ThemeConfig theme;
    private final EventTrackerFactory storage;
    private final String title;
    private final boolean cancelable;
    /**
     * Taken from the builder's rootPath.
     */
    public final String residePath;

    ImportConfig(ConfigBuilder builder) {
        this.residePath = builder.rootPath;
        this.cancelable = builder.cancelable;
        this.title = builder.title;
        this.theme = builder.theme;
        this.storage = builder.storage;
    }

    public static ConfigBuilder builder(Context context) {
        return new ConfigBuilder(context);
    }

    public ThemeConfig getTheme() {
        return theme;
    }

    public EventTrackerFactory getStorage() {
        return storage;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
