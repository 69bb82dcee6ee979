package com.google.android.gms.drive;

/**
 * STAND-IN for play-services-drive's MetadataChangeSet: the title given to a new file or folder on the
 * stand-in Drive.
 */
public final class MetadataChangeSet {
    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The title is passed through as set; without a setTitle call it stays null.
         */
        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
