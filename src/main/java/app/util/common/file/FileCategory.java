package app.util.common.file;

/**
 * Kind of a file, decided by its extension. The order is stored: parcels and view types use the
 * ordinal.
 */
public enum FileCategory {
    /**
     * Add new kinds only at the end; reordering or removing one changes the stored ordinals.
     */
    IMAGE, VIDEO, AUDIO, TEXT, DOC, PDF, PPT, APK, OTHER, UNKNOWN
}
