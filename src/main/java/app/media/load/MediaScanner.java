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
     * Lookups use index positions in this array, so the order must not change.
     */
    public static final String[] IMAGE_PROJECTION = {"_id", "_data", "_display_name", "title", "bucket_id", "bucket_display_name", "mime_type", "date_added", "date_modified", "latitude", "longitude", "_size"};
    /**
     * The first twelve columns match IMAGE_PROJECTION; duration and resolution are appended at 12
     * and 13.
     */
    public static final String[] VIDEO_PROJECTION = {"_id", "_data", "_display_name", "title", "bucket_id", "bucket_display_name", "mime_type", "date_added", "date_modified", "latitude", "longitude", "_size", "duration", "resolution"};
    private final MediaFilter durationFilter;
    private final boolean includeHidden;
    private final MediaFilter sizeFilter;
    private final MediaFilter mimeFilter;

    public MediaScanner(MediaFilter mediaFilter, MediaFilter mediaFilter2, MediaFilter mediaFilter3, boolean z) {
        this.sizeFilter = mediaFilter;
        this.mimeFilter = mediaFilter2;
        this.durationFilter = mediaFilter3;
        this.includeHidden = z;
    }

    private void loadImages(Map<String, MediaFileList> map) {
        System.currentTimeMillis();
        System.currentTimeMillis();
        Context context = VaultManager.getContext();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Rows come sorted by date_added ascending, so each album is filled in that order before
        // MediaFileList applies its own sorting.
        Cursor query = context.getContentResolver().query(uri, IMAGE_PROJECTION, (String) null, (String[]) null, "date_added");
        // A null cursor, for example when the provider cannot be reached, adds no albums.
        if (query != null) {
            while (query.moveToNext()) {
                String[] strArr = IMAGE_PROJECTION;
                String string = query.getString(query.getColumnIndex(strArr[1]));
                // Files inside the app's own gallery folders are skipped
                if (string != null && (string.contains("valtGallery") || string.contains("vGallery"))) {
                    continue;
                }
                // The row id is appended to the collection URI to form the file's content URI.
                long j = query.getLong(query.getColumnIndex(strArr[0]));
                Uri withAppendedId = ContentUris.withAppendedId(uri, j);
                // The name is the _display_name column, as for videos: it names the file made
                // in the album on import.
                String normalizePath = query.getString(query.getColumnIndex(strArr[2]));
                String string2 = query.getString(query.getColumnIndex(strArr[3]));
                // The bucket id becomes the album key and is stored as the file's rank.
                int i = query.getInt(query.getColumnIndex(strArr[4]));
                String string3 = query.getString(query.getColumnIndex(strArr[5]));
                String string4 = query.getString(query.getColumnIndex(strArr[6]));
                long j2 = query.getLong(query.getColumnIndex(strArr[7]));
                long j3 = query.getLong(query.getColumnIndex(strArr[8]));
                float f = query.getFloat(query.getColumnIndex(strArr[9]));
                float f2 = query.getFloat(query.getColumnIndex(strArr[10]));
                long j4 = query.getLong(query.getColumnIndex(strArr[11]));
                MediaStoreExchangeFile mediaStoreExchangeFile = new MediaStoreExchangeFile(withAppendedId);
                mediaStoreExchangeFile.setPath(string);
                mediaStoreExchangeFile.setType(FileCategory.IMAGE);
                mediaStoreExchangeFile.setName(normalizePath);
                mediaStoreExchangeFile.setTitle(string2);
                mediaStoreExchangeFile.setRank(i);
                mediaStoreExchangeFile.setThumbnailPath(string3);
                mediaStoreExchangeFile.setAlbum(string4);
                mediaStoreExchangeFile.setDateModified(j2);
                mediaStoreExchangeFile.setLastModified(j3 * 1000); // date_modified is in seconds
                mediaStoreExchangeFile.setScore(f);
                mediaStoreExchangeFile.setRatio(f2);
                mediaStoreExchangeFile.setLength(j4);
                MediaFile mediaFile = new MediaFile(mediaStoreExchangeFile);
                // Filtered files are dropped, or kept hidden when includeHidden is set
                MediaFilter mediaFilter = this.sizeFilter;
                // A filter that accepts a value marks the file as excluded, so accepting means
                // rejecting.
                if (mediaFilter != null && mediaFilter.accepts(j4)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                MediaFilter mediaFilter2 = this.mimeFilter;
                // The mime filter is passed the mime_type column value.
                if (mediaFilter2 != null && mediaFilter2.accepts(string4)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                // Bucket ids become map keys as strings, so queryAll merges images and videos of
                // the same bucket into one list. For example, bucket 42 gives the key "42".
                String str = "" + i;
                MediaFileList mediaFileList = (MediaFileList) map.get(str);
                if (mediaFileList == null) {
                    FolderItem namedFolderItem = new NamedFolderItem(str);
                    // The first file seen in a bucket supplies the album's display name.
                    namedFolderItem.setName(string3);
                    mediaFileList = new MediaFileList(namedFolderItem, MediaFile.BY_NAME);
                    map.put(str, mediaFileList);
                }
                mediaFileList.add(mediaFile);
            }
            // The cursor is closed only when the loop ends normally; an exception while reading
            // leaves it open.
            query.close();
        }
        System.currentTimeMillis();
    }

    private void loadVideos(Map<String, MediaFileList> map) {
        int i;
        int i2;
        System.currentTimeMillis();
        Context context = VaultManager.getContext();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(uri, VIDEO_PROJECTION, (String) null, (String[]) null, "date_added");
        System.currentTimeMillis();
        if (query != null) {
            while (query.moveToNext()) {
                String[] strArr = VIDEO_PROJECTION;
                String string = query.getString(query.getColumnIndex(strArr[1]));
                // This uses the image projection's id column, which is also "_id" for videos.
                long j = query.getLong(query.getColumnIndex(IMAGE_PROJECTION[0]));
                Uri withAppendedId = ContentUris.withAppendedId(uri, j);
                String string2 = query.getString(query.getColumnIndex(strArr[2]));
                String string3 = query.getString(query.getColumnIndex(strArr[3]));
                int i3 = query.getInt(query.getColumnIndex(strArr[4]));
                String string4 = query.getString(query.getColumnIndex(strArr[5]));
                String string5 = query.getString(query.getColumnIndex(strArr[6]));
                long j2 = query.getLong(query.getColumnIndex(strArr[7]));
                long j3 = query.getLong(query.getColumnIndex(strArr[8]));
                float f = query.getFloat(query.getColumnIndex(strArr[9]));
                float f2 = query.getFloat(query.getColumnIndex(strArr[10]));
                long j4 = query.getLong(query.getColumnIndex(strArr[11]));
                long j5 = query.getLong(query.getColumnIndex(strArr[12]));
                String string6 = query.getString(query.getColumnIndex(strArr[13]));
                // Resolution is stored as "<width>x<height>"
                if (TextUtils.isEmpty(string6) || !string6.contains("x")) {
                    i2 = 0;
                    i = 0;
                } else {
                    String[] split = string6.split("x");
                    // A value that is not two integers counts as no resolution, like an empty one.
                    try {
                        i2 = Integer.parseInt(split[0]);
                        i = Integer.parseInt(split[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        i2 = 0;
                        i = 0;
                    }
                }
                MediaStoreExchangeFile mediaStoreExchangeFile = new MediaStoreExchangeFile(withAppendedId);
                mediaStoreExchangeFile.setPath(string);
                mediaStoreExchangeFile.setType(FileCategory.VIDEO);
                mediaStoreExchangeFile.setName(string2);
                mediaStoreExchangeFile.setTitle(string3);
                mediaStoreExchangeFile.setRank(i3);
                mediaStoreExchangeFile.setThumbnailPath(string4);
                mediaStoreExchangeFile.setAlbum(string5);
                mediaStoreExchangeFile.setDateModified(j2);
                mediaStoreExchangeFile.setLastModified(j3 * 1000); // date_modified is in seconds
                mediaStoreExchangeFile.setScore(f);
                mediaStoreExchangeFile.setRatio(f2);
                mediaStoreExchangeFile.setLength(j4);
                mediaStoreExchangeFile.setDateAdded(j5);
                mediaStoreExchangeFile.setFlags(i2);
                mediaStoreExchangeFile.setCount(i);
                MediaFile mediaFile = new MediaFile(mediaStoreExchangeFile);
                // Filtered files are dropped, or kept hidden when includeHidden is set
                MediaFilter mediaFilter = this.sizeFilter;
                if (mediaFilter != null && mediaFilter.accepts(j4)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                MediaFilter mediaFilter2 = this.mimeFilter;
                // The mime filter is passed the mime_type column value, the same as for images.
                if (mediaFilter2 != null && mediaFilter2.accepts(string5)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                MediaFilter mediaFilter3 = this.durationFilter;
                // The duration filter is passed the duration column value.
                if (mediaFilter3 != null && mediaFilter3.accepts(j5)) {
                    if (!this.includeHidden) {
                        continue;
                    }
                    mediaFile.setEnabled(false);
                }
                // This uses the same key scheme as images, so a shared map joins both types per
                // bucket.
                String str = "" + i3;
                MediaFileList mediaFileList = (MediaFileList) map.get(str);
                if (mediaFileList == null) {
                    FolderItem namedFolderItem = new NamedFolderItem(str);
                    namedFolderItem.setName(string4);
                    mediaFileList = new MediaFileList(namedFolderItem, MediaFile.BY_NAME);
                    map.put(str, mediaFileList);
                }
                mediaFileList.add(mediaFile);
            }
            query.close();
        }
        System.currentTimeMillis();
    }

    public ArrayList<MediaFileList> queryImages() {
        HashMap hashMap = new HashMap();
        loadImages(hashMap);
        // The albums come out in HashMap order and are not sorted.
        ArrayList<MediaFileList> arrayList = new ArrayList<>(hashMap.size());
        arrayList.addAll(hashMap.values());
        return arrayList;
    }

    public ArrayList<MediaFileList> queryAll() {
        HashMap hashMap = new HashMap();
        loadImages(hashMap);
        // Videos are loaded after images, so they are added to albums that images already created.
        loadVideos(hashMap);
        ArrayList<MediaFileList> arrayList = new ArrayList<>(hashMap.size());
        arrayList.addAll(hashMap.values());
        return arrayList;
    }

    public ArrayList<MediaFileList> queryVideos() {
        HashMap hashMap = new HashMap();
        loadVideos(hashMap);
        ArrayList<MediaFileList> arrayList = new ArrayList<>(hashMap.size());
        arrayList.addAll(hashMap.values());
        return arrayList;
    }
}
