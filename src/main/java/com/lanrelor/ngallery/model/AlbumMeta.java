/*
 * Holds one album's name, cover file name, image and video counts and latest media time, and
 * converts them to and from a Parcel. load reads a .meta file into an instance and falls back to
 * an empty one; the Parcelable methods write and read the same fixed field order.
 */
package com.lanrelor.ngallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.file.PrivateFile;

import app.ui.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public class AlbumMeta implements Parcelable {
    public static final Creator<AlbumMeta> CREATOR = new AlbumMetaCreator();

    /**
     * 文件夹名称
     */
    private String name;

    /**
     * 文件夹拥有媒体文件的最大修改时间
     */
    private long modifiedTime = 0;
    /**
     * 图片数
     */
    private int imageCount = 0;
    /**
     * 视频数
     */
    private int videoCount = 0;
    //封面文件
    private String coverName;

    /**
     * Gives an empty meta when the file is missing or reading it fails.
     */
    public static AlbumMeta load(PrivateFile file) {
        file.setCacheEnabled(false);
        if (!file.exists()) {
            return new AlbumMeta();
        }
        AlbumMeta albumMeta;
        InputStream input = null;
        Parcel p = null;
        try {
            input = file.openInputStream();
            byte[] data = StreamUtils.readBytes(input);
            p = Parcel.obtain();
            p.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data; rewinding to 0 lets the
            // constructor read from the first field.
            p.setDataPosition(0);
        } catch (IOException e) {
            // A Parcel obtained before the failure goes back to the pool, and p = null selects the
            // empty meta below.
            if (p != null) {
                p.recycle();
            }
            p = null;
        } finally {
            StreamUtils.closeQuietly(input);
        }

        if (p == null) {
            albumMeta = new AlbumMeta();
        } else {
            albumMeta = new AlbumMeta(p);

            p.recycle();
        }
        return albumMeta;
    }


    /**
     * No lower bound is checked: from 0 the count becomes -1.
     */
    public void decrementImageCount() {
        imageCount--;
    }

    public void decrementVideoCount() {
        videoCount--;
    }

    public int getImageCount() {
        return imageCount;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getCoverName() {
        return coverName;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getName() {
        return name;
    }

    public void incrementImageCount() {
        imageCount++;
    }

    public void incrementVideoCount() {
        videoCount++;
    }

    public void setImageCount(int count) {
        imageCount = count;
    }

    public void setModifiedTime(long time) {
        modifiedTime = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverName(String name) {
        coverName = name;
    }

    public void setVideoCount(int count) {
        videoCount = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The leading 1 is a layout version; the order of the six values must match
        // AlbumMeta(Parcel), and existing .meta files already use it.
        out.writeInt(1);
        out.writeString(name);
        out.writeString(coverName);
        out.writeLong(modifiedTime);
        out.writeInt(imageCount);
        out.writeInt(videoCount);
    }

    public AlbumMeta() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them, starting with the version.
     */
    AlbumMeta(Parcel p) {
        int version = p.readInt();
        name = p.readString();
        coverName = p.readString();
        modifiedTime = p.readLong();
        imageCount = p.readInt();
        videoCount = p.readInt();
    }
}
