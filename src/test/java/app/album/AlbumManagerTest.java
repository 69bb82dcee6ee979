/*
 * Tests the album manager against a new private file system under the app's external files folder.
 * The three tests cover the order of the album list, building and reading back an album's saved
 * .meta summary, and the parcel form of that summary. Each test gets its root from newRoot and
 * creates folders or files inside it. It then builds an AlbumManager on that root and calls
 * refresh before it reads any album.
 */
package app.album;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.AlbumMeta;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.PrivateFileSystemBuilder;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumManagerTest {

    /**
     * Initialises the private file system with the app context, then builds one that lives in a
     * vPFS folder under external files. mkdirs makes the root exist before any album folder is
     * created under it.
     */
    private static PrivateFile newRoot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrivateFileSystem.init(context, null);
        String home = new File(context.getExternalFilesDir(null), "vPFS").getAbsolutePath();
        PrivateFile root = PrivateFileFactory.getRoot(PrivateFileSystem.create(new PrivateFileSystemBuilder().setResidePath(home).build()));
        root.mkdirs();
        return root;
    }

    /**
     * Casts each entry of getAlbums to Album and keeps its name, so the assertions compare the
     * shown order as plain strings.
     */
    private static List<String> titles(AlbumManager manager) {
        List<String> titles = new ArrayList<>();
        for (Object album : manager.getAlbums()) titles.add(((Album) album).getName());
        return titles;
    }

    @Test
    public void mainFirstTrashLastOthersByTitle() throws Exception {
        PrivateFile root = newRoot();
        // The folders are made out of order and in mixed case so that the expected list shows the
        // sort. The main album comes first and Trash comes last. The rest sort by title with case
        // ignored, giving A, b, c.
        for (String name : new String[]{"c", "Trash", "A", "b"}) {
            PrivateFileFactory.create(root.getFileSystem(), root.getPath(), name).mkdirs();
        }
        AlbumManager manager = new AlbumManager(root);
        manager.refresh();
        assertEquals(List.of("main album", "A", "b", "c", "Trash"), titles(manager));
        // An album created after refresh joins the same order with no second refresh. Because case
        // is ignored, B2 falls after b and before c.
        manager.createAlbum("B2", true);
        assertEquals(List.of("main album", "A", "b", "B2", "c", "Trash"), titles(manager));
    }

    @Test
    public void metaOfNewFolderIsBuiltSavedAndReadBack() throws Exception {
        PrivateFile root = newRoot();
        PrivateFile folder = PrivateFileFactory.create(root.getFileSystem(), root.getPath(), "Holiday");
        folder.mkdirs();
        // The folder holds two images, one video, one audio file and one text file. The expected
        // counts show that the text file counts toward neither total.
        String[] names = {"c.mp4", "b.png", "a.jpg", "d.mp3", "notes.txt"};
        for (int i = 0; i < names.length; i++) {
            PrivateFile file = PrivateFileFactory.create(root.getFileSystem(), folder.getPath(), names[i]);
            file.write(new ByteArrayInputStream(names[i].getBytes()), false);
            // oldest first: the video, then b.png, which becomes the cover as the oldest image
            new File(file.getAbsolutePath()).setLastModified(1_000_000_000_000L + 1000L * i);
        }
        // This manager finds the folder with its files in place and gets 2 images, 2 videos and
        // the cover b.png for it.
        AlbumManager first = new AlbumManager(root);
        first.refresh();
        // a second manager takes the counts from the saved .meta, not from the folder
        new File(folder.getAbsolutePath(), "a.jpg").delete();
        AlbumManager second = new AlbumManager(root);
        second.refresh();
        Album album = second.findAlbumByName("Holiday");
        // The image count is still 2 even though a.jpg is gone, so it came from the stored
        // summary.
        assertEquals(2, album.getImageCount());
        assertEquals(2, album.getVideoCount());
        assertEquals("b.png", album.getCoverName());
        // a scan recounts from the folder, audio with the videos as the first count did
        assertEquals(3, album.scan(null).getSize());
        // The scan also updates the album's own counts. That leaves 1 image (b.png) and 2 still
        // for c.mp4 plus d.mp3.
        assertEquals(1, album.getImageCount());
        assertEquals(2, album.getVideoCount());
    }

    @Test
    public void albumMetaParcelRoundTrip() {
        AlbumMeta meta = new AlbumMeta();
        meta.setName("Trip");
        meta.setCoverName("p1.jpg");
        // The value is beyond the int range, so it checks that the time keeps all 64 bits.
        meta.setModifiedTime(1234567890123L);
        meta.setImageCount(3);
        meta.setVideoCount(2);
        Parcel out = Parcel.obtain();
        meta.writeToParcel(out, 0);
        byte[] data = out.marshall();
        Parcel in = Parcel.obtain();
        in.unmarshall(data, 0, data.length);
        in.setDataPosition(0);
        AlbumMeta back = AlbumMeta.CREATOR.createFromParcel(in);
        assertEquals("Trip", back.getName());
        assertEquals("p1.jpg", back.getCoverName());
        assertEquals(1234567890123L, back.getModifiedTime());
        assertEquals(3, back.getImageCount());
        assertEquals(2, back.getVideoCount());
    }
}
