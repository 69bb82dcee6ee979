/*
 * Mutable holder for import settings, filled through chained setters that each store one value and
 * return the same builder. Its constructor is package-private and ImportConfig.builder creates it.
 * build then passes the builder itself to the ImportConfig constructor, which copies the root
 * path, cancelable flag, title, theme and storage into final fields.
 */
package app.privatespace;

import android.content.Context;

import app.analytics.api.EventTrackerFactory;
import app.ui.theme.ThemeConfig;

import java.util.ArrayList;

/**
 * Collects import settings for ImportConfig; the cancelable flag is false by default.
 */
public final class ConfigBuilder {
    final Context context;
    EventTrackerFactory storage;
    ThemeConfig theme;
    boolean cancelable = false;
    ArrayList pendingFiles = null;
    ArrayList pendingDirs = null;
    String rootPath;
    String title;

    ConfigBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a fresh ImportConfig from the current values, so setters called afterwards
     * leave configs already built unchanged.
     */
    public ImportConfig build() {
        return new ImportConfig(this);
    }

    public ConfigBuilder setRootPath(String rootPath) {
        this.rootPath = rootPath;
        return this;
    }

    public ConfigBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfigBuilder setTheme(ThemeConfig theme) {
        this.theme = theme;
        return this;
    }

    public ConfigBuilder setStorage(EventTrackerFactory storage) {
        this.storage = storage;
        return this;
    }

    public ConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
