package app.ui;

import static org.junit.Assert.assertEquals;

import app.util.common.file.FileCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runner so StreamUtils can use Android classes off-device.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamUtilsTest {

    @Test
    public void fileCategoryComesFromTheLowerCasedExtension() {
        // Upper-case "JPG" must still map to IMAGE, so the extension is lower-cased before lookup.
        assertEquals(FileCategory.IMAGE, StreamUtils.getFileCategory("Photo.JPG"));
        assertEquals(FileCategory.VIDEO, StreamUtils.getFileType("/storage/vPFS/a.b/clip.mp4"));
        assertEquals(FileCategory.AUDIO, StreamUtils.getFileCategory("song.mp3"));
        assertEquals(FileCategory.VIDEO, StreamUtils.getFileCategory("film.rmvb"));
        assertEquals(FileCategory.VIDEO, StreamUtils.getFileCategory("clip.wmv"));
        // A listed non-media extension and an unlisted one both give OTHER.
        assertEquals(FileCategory.OTHER, StreamUtils.getFileCategory("archive.zip"));
        assertEquals(FileCategory.OTHER, StreamUtils.getFileCategory("notes.xyz"));
        // Only a name with no extension gives UNKNOWN; the dot in the folder "a.b" must not count
        // as README's extension.
        assertEquals(FileCategory.UNKNOWN, StreamUtils.getFileType("/storage/vPFS/a.b/README"));
    }
}
