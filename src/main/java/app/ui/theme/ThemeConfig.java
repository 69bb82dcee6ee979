package app.ui.theme;

/**
 * The look chosen for the import screens; carried by ImportConfig, nothing reads it yet.
 */
public class ThemeConfig {
}
