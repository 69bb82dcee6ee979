/*
 * Reads the device's image and video entries from MediaStore and groups them into one
 * MediaFileList per bucket, keyed by the bucket id as text. Each cursor row becomes a
 * MediaStoreExchangeFile that holds the row's columns and is wrapped in a MediaFile. The optional
 * size, mime and duration filters then either drop a matching file or, when includeHidden is set,
 * keep it disabled. Each public query method fills a fresh map and returns the bucket lists in
 * HashMap order. queryAll feeds images and videos into the same map, so one bucket holding both
 * yields a single list.
 */
package app.media.load;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;
import com.lanrelor.ngallery.model.NamedFolderItem;
import com.seltatra.lib.pfs.file.exchange.MediaStoreExchangeFile;

import app.privatespace.VaultManager;
import app.album.MediaFileList;
import app.media.filter.MediaFilter;
import app.util.AppUtils;
import app.util.common.file.FileCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaScanner {
    private static final String TAG = AppUtils.makeLogTag(MediaScanner.class);
    /**
     * The loaders look up each column by the name at a fixed index of this array, so reordering
     * the entries would hand values to the wrong fields.
     */
    public static final String[] IMAGE_PROJECTION = {"_id", "_data", "_display_name", "title", "bucket_id", "bucket_display_name", "mime_type", "date_added", "date_modified", "latitude", "longitude", "_size"};
    /**
     * The first twelve entries match IMAGE_PROJECTION in the same order, and duration and
     * resolution sit at indexes 12 and 13, where loadVideos expects them.
     */
    public static final String[] VIDEO_PROJECTION = {"_id", "_data", "_display_name", "title", "bucket_id", "bucket_display_name", "mime_type", "date_added", "date_modified", "latitude", "longitude", "_size", "duration", "resolution"};
    /**
     * Any filter may be null, which skips that check, and includeHidden chooses whether a filtered
     * file is dropped or kept disabled.
     */
    private final MediaFilter durationFilter;
    private final boolean includeHidden;
    private final MediaFilter sizeFilter;
    private final MediaFilter mimeFilter;

    public MediaScanner(MediaFilter sizeFilter, MediaFilter mimeFilter, MediaFilter durationFilter, boolean includeHidden) {
        this.sizeFilter = sizeFilter;
        this.mimeFilter = mimeFilter;
        this.durationFilter = durationFilter;
        this.includeHidden = includeHidden;
    }

    /**
     * Adds one MediaFile per image row to the map under its bucket key and creates a bucket's list
     * on first sight. Rows are requested in ascending date_added order, so files reach each list
     * in that order. A null cursor adds nothing.
     */
    private void loadImages(Map<String, MediaFileList> map) {
        Context context = VaultManager.getContext();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // There is no selection, so every image on the external volume is read.
        Cursor cursor = context.getContentResolver().query(uri, IMAGE_PROJECTION, null, null, "date_added");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[1]));
                // Files inside the app's own gallery folders are skipped
                if (path != null && (path.contains("valtGallery") || path.contains("vGallery"))) {
                    continue;
                }
                long id = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[0]));
                // The content URI is the table URI with the row id appended, so id 42 gives the
                // images URI followed by /42.
                Uri contentUri = ContentUris.withAppendedId(uri, id);
                // The name is the _display_name column, as for videos: it names the file made
                // in the album on import.
                String displayName = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[2]));
                String title = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[3]));
                // The bucket id becomes the album key and is stored with the file.
                int bucketId = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[4]));
                String bucketName = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[5]));
                String mimeType = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[6]));
                long dateAdded = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[7]));
                long dateModified = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[8]));
                float latitude = cursor.getFloat(cursor.getColumnIndex(IMAGE_PROJECTION[9]));
                float longitude = cursor.getFloat(cursor.getColumnIndex(IMAGE_PROJECTION[10]));
                long size = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[11]));
                MediaStoreExchangeFile mediaStoreExchangeFile = new MediaStoreExchangeFile(contentUri);
                mediaStoreExchangeFile.setPath(path);
                mediaStoreExchangeFile.setType(FileCategory.IMAGE);
                mediaStoreExchangeFile.setName(displayName);
                mediaStoreExchangeFile.setTitle(title);
                mediaStoreExchangeFile.setBucketId(bucketId);
                mediaStoreExchangeFile.setBucketName(bucketName);
                mediaStoreExchangeFile.setMimeType(mimeType);
                // date_added is passed on as read, unlike date_modified, which is scaled to
                // milliseconds.
                mediaStoreExchangeFile.setDateAdded(dateAdded);
                mediaStoreExchangeFile.setLastModified(dateModified * 1000); // date_modified is in seconds
                mediaStoreExchangeFile.setLatitude(latitude);
                mediaStoreExchangeFile.setLongitude(longitude);
                mediaStoreExchangeFile.setLength(size);
                MediaFile mediaFile = new MediaFile(mediaStoreExchangeFile);
                // Filtered files are dropped, or kept hidden when includeHidden is set
                // A filter that accepts a value marks the file as excluded, so accepting means
                // rejecting.
                if (this.sizeFilter != null && this.sizeFilter.accepts(size)) {
                    // With includeHidden false, the continue skips the row entirely, so no bucket
                    // is created for it. Otherwise the file is kept but disabled.
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                // This is checked even after the size filter has disabled the file. Either filter
                // alone disables it, and nothing here enables it again.
                if (this.mimeFilter != null && this.mimeFilter.accepts(mimeType)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                // The key is the decimal text of the bucket id, so bucket -1234 gives "-1234".
                // loadVideos builds the same key, which makes images and videos from one bucket
                // share a list in queryAll.
                String key = "" + bucketId;
                MediaFileList mediaFileList = map.get(key);
                if (mediaFileList == null) {
                    // The folder takes the key as its id and the bucket name of the first row seen
                    // in that bucket. Later rows of the bucket do not rename it.
                    FolderItem namedFolderItem = new NamedFolderItem(key);
                    namedFolderItem.setName(bucketName);
                    mediaFileList = new MediaFileList(namedFolderItem, MediaFile.BY_NAME);
                    map.put(key, mediaFileList);
                }
                mediaFileList.add(mediaFile);
            }
            // The cursor is closed only after every row has been read.
            cursor.close();
        }
    }

    /**
     * Works like loadImages for video rows, with three differences: there is no skip for the app's
     * gallery folders, the rows also carry duration, width and height, and the duration filter
     * applies as well.
     */
    private void loadVideos(Map<String, MediaFileList> map) {
        int height;
        int width;
        Context context = VaultManager.getContext();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, VIDEO_PROJECTION, null, null, "date_added");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[1]));
                // This reads "_id", which sits at index 0 of both projections.
                long id = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[0]));
                Uri contentUri = ContentUris.withAppendedId(uri, id);
                String displayName = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[2]));
                String title = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[3]));
                int bucketId = cursor.getInt(cursor.getColumnIndex(VIDEO_PROJECTION[4]));
                String bucketName = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[5]));
                String mimeType = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[6]));
                long dateAdded = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[7]));
                long dateModified = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[8]));
                float latitude = cursor.getFloat(cursor.getColumnIndex(VIDEO_PROJECTION[9]));
                float longitude = cursor.getFloat(cursor.getColumnIndex(VIDEO_PROJECTION[10]));
                long size = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[11]));
                long duration = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[12]));
                String resolution = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[13]));
                // Resolution is stored as "<width>x<height>"
                if (TextUtils.isEmpty(resolution) || !resolution.contains("x")) {
                    // A null, empty or x-less value such as "1080" gives 0 by 0.
                    width = 0;
                    height = 0;
                } else {
                    // "1920x1080" splits into "1920" and "1080", giving 1920 by 1080. "1920x"
                    // splits into one element because trailing empty strings are dropped.
                    String[] split = resolution.split("x");
                    // A value that is not two integers counts as no resolution, like an empty one.
                    try {
                        width = Integer.parseInt(split[0]);
                        height = Integer.parseInt(split[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        width = 0;
                        height = 0;
                    }
                }
                MediaStoreExchangeFile mediaStoreExchangeFile = new MediaStoreExchangeFile(contentUri);
                mediaStoreExchangeFile.setPath(path);
                mediaStoreExchangeFile.setType(FileCategory.VIDEO);
                mediaStoreExchangeFile.setName(displayName);
                mediaStoreExchangeFile.setTitle(title);
                mediaStoreExchangeFile.setBucketId(bucketId);
                mediaStoreExchangeFile.setBucketName(bucketName);
                mediaStoreExchangeFile.setMimeType(mimeType);
                mediaStoreExchangeFile.setDateAdded(dateAdded);
                mediaStoreExchangeFile.setLastModified(dateModified * 1000); // date_modified is in seconds
                mediaStoreExchangeFile.setLatitude(latitude);
                mediaStoreExchangeFile.setLongitude(longitude);
                mediaStoreExchangeFile.setLength(size);
                // The duration is stored as read from the column, and it is the same value the
                // duration filter tests below.
                mediaStoreExchangeFile.setDuration(duration);
                mediaStoreExchangeFile.setWidth(width);
                mediaStoreExchangeFile.setHeight(height);
                MediaFile mediaFile = new MediaFile(mediaStoreExchangeFile);
                // Filtered files are dropped, or kept hidden when includeHidden is set
                if (this.sizeFilter != null && this.sizeFilter.accepts(size)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                if (this.mimeFilter != null && this.mimeFilter.accepts(mimeType)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                // Only videos pass through this check, and it follows the same drop-or-disable
                // rule as the size and mime filters.
                if (this.durationFilter != null && this.durationFilter.accepts(duration)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                // The key scheme matches loadImages, so in queryAll a video lands in the list its
                // bucket's images already created.
                String key = "" + bucketId;
                MediaFileList mediaFileList = map.get(key);
                if (mediaFileList == null) {
                    FolderItem namedFolderItem = new NamedFolderItem(key);
                    namedFolderItem.setName(bucketName);
                    mediaFileList = new MediaFileList(namedFolderItem, MediaFile.BY_NAME);
                    map.put(key, mediaFileList);
                }
                mediaFileList.add(mediaFile);
            }
            // As in loadImages, the cursor is closed only after the loop finishes.
            cursor.close();
        }
    }

    /**
     * Each call starts from an empty map, so results never build up across calls, and the order of
     * the returned buckets follows HashMap iteration rather than id or date.
     */
    public ArrayList<MediaFileList> queryImages() {
        HashMap<String, MediaFileList> buckets = new HashMap<>();
        loadImages(buckets);
        ArrayList<MediaFileList> lists = new ArrayList<>(buckets.size());
        lists.addAll(buckets.values());
        return lists;
    }

    /**
     * Images are loaded first, so a bucket holding both kinds takes its name from its first image
     * row, and its videos are added to the list after its images.
     */
    public ArrayList<MediaFileList> queryAll() {
        HashMap<String, MediaFileList> buckets = new HashMap<>();
        loadImages(buckets);
        loadVideos(buckets);
        ArrayList<MediaFileList> lists = new ArrayList<>(buckets.size());
        lists.addAll(buckets.values());
        return lists;
    }

    /**
     * Only video buckets are returned, and the app's gallery folders are not skipped, because
     * loadVideos has no path check.
     */
    public ArrayList<MediaFileList> queryVideos() {
        HashMap<String, MediaFileList> buckets = new HashMap<>();
        loadVideos(buckets);
        ArrayList<MediaFileList> lists = new ArrayList<>(buckets.size());
        lists.addAll(buckets.values());
        return lists;
    }
}
