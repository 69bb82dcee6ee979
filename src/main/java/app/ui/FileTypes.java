/*
 * Static lookup table from lower-case file extensions, each with its leading dot, to a
 * FileCategory, filled once when the class loads. Keys are plain strings, so callers must pass the
 * dot and the matching case. An extension that is not listed returns null from get. The map is
 * raw-typed, so callers cast each result to FileCategory.
 */
package app.ui;

import app.util.common.file.FileCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a file extension to its file category.
 */
class FileTypes {
    /**
     * An initial capacity of 128 holds the 68 entries below without rehashing under the default
     * 0.75 load factor.
     */
    static final Map mimeCategories = new HashMap(128);
    static {
        // Local aliases keep the put lines short; MUSIC resolves to AUDIO and FLASH to VIDEO.
        final FileCategory PPT = FileCategory.PPT;
        final FileCategory IMAGE = FileCategory.IMAGE;
        final FileCategory MUSIC = FileCategory.AUDIO;
        final FileCategory VIDEO = FileCategory.VIDEO;
        final FileCategory FLASH = VIDEO;
        final FileCategory OTHER = FileCategory.OTHER;

        mimeCategories.put(".3gp",  VIDEO);
        mimeCategories.put(".apk",  FileCategory.APK);
        mimeCategories.put(".asf",  VIDEO);
        mimeCategories.put(".avi",  VIDEO);
        mimeCategories.put(".bin",  OTHER);
        mimeCategories.put(".bmp",  IMAGE);
        // C and C++ sources, headers, configs, logs, scripts and markup map to TEXT.
        mimeCategories.put(".c",    FileCategory.TEXT);
        mimeCategories.put(".class",OTHER);
        mimeCategories.put(".conf", FileCategory.TEXT);
        mimeCategories.put(".cpp",  FileCategory.TEXT);
        mimeCategories.put(".doc",  FileCategory.DOC);
        mimeCategories.put(".exe",  OTHER);
        // The .f4v and .flv entries use the FLASH alias, so they are classed as VIDEO.
        mimeCategories.put(".f4v",  FLASH);
        mimeCategories.put(".flv",  FLASH);
        mimeCategories.put(".gif",  IMAGE);
        mimeCategories.put(".gtar", OTHER);
        mimeCategories.put(".gz",   OTHER);
        mimeCategories.put(".h",    FileCategory.TEXT);
        mimeCategories.put(".htm",  FileCategory.TEXT);
        mimeCategories.put(".html", FileCategory.TEXT);
        mimeCategories.put(".jar",  OTHER);
        mimeCategories.put(".java", FileCategory.TEXT);
        mimeCategories.put(".jpeg", IMAGE);
        mimeCategories.put(".jpg",  IMAGE);
        mimeCategories.put(".js",   OTHER);
        mimeCategories.put(".log",  FileCategory.TEXT);
        // The .m3u playlist shares the audio category with the audio formats.
        mimeCategories.put(".m3u",  MUSIC);
        mimeCategories.put(".m4a",  MUSIC);
        mimeCategories.put(".m4b",  MUSIC);
        mimeCategories.put(".m4p",  MUSIC);
        mimeCategories.put(".m4u",  VIDEO);
        mimeCategories.put(".m4v",  VIDEO);
        mimeCategories.put(".mov",  VIDEO);
        mimeCategories.put(".mp2",  MUSIC);
        mimeCategories.put(".mp3",  MUSIC);
        mimeCategories.put(".mp4",  VIDEO);
        mimeCategories.put(".mpc",  OTHER);
        mimeCategories.put(".mpe",  VIDEO);
        mimeCategories.put(".mpeg", VIDEO);
        mimeCategories.put(".mpg",  VIDEO);
        mimeCategories.put(".mpg4", VIDEO);
        mimeCategories.put(".mpga", MUSIC);
        mimeCategories.put(".msg",  OTHER);
        mimeCategories.put(".ogg",  MUSIC);
        mimeCategories.put(".pdf",  FileCategory.PDF);
        mimeCategories.put(".png",  IMAGE);
        // Both .pps and .ppt map to PPT.
        mimeCategories.put(".pps",  PPT);
        mimeCategories.put(".ppt",  PPT);
        mimeCategories.put(".prop", FileCategory.TEXT);
        mimeCategories.put(".rar",  OTHER);
        mimeCategories.put(".rc",   FileCategory.TEXT);
        mimeCategories.put(".rmvb", VIDEO);
        mimeCategories.put(".rtf",  OTHER);
        mimeCategories.put(".sh",   FileCategory.TEXT);
        // Archives such as .tar, .tgz, .gz, .zip, .rar and .z map to OTHER.
        mimeCategories.put(".tar",  OTHER);
        mimeCategories.put(".tgz",  OTHER);
        mimeCategories.put(".txt",  FileCategory.TEXT);
        mimeCategories.put(".wav",  MUSIC);
        mimeCategories.put(".weba", MUSIC);
        mimeCategories.put(".webm", VIDEO);
        mimeCategories.put(".webp", IMAGE);
        mimeCategories.put(".wma",  MUSIC);
        mimeCategories.put(".wmv",  VIDEO);
        mimeCategories.put(".wps",  OTHER);
        mimeCategories.put(".xml",  FileCategory.TEXT);
        mimeCategories.put(".z",    OTHER);
        mimeCategories.put(".zip",  OTHER);
        // Looking up the empty string returns UNKNOWN rather than null.
        mimeCategories.put("",      FileCategory.UNKNOWN);
    }
}
