package app.privatespace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.seltatra.lib.pfs.PrivateFileSystem;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.album.AlbumManager;

/**
 * The vault that the screen tests start from. The sandbox keeps statics between tests and the app's Application has
 * set them, so each test resets them and opens a fresh vault in a folder of the app's storage.
 */
public final class TestVault {

    /** Grants the storage permission, resets the space's statics and opens the vault with its albums loaded. */
    public static AlbumManager open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The vault lives in external storage, so both storage permissions are granted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All four are statics the Application has already set; nulling them makes init start from
        // nothing.
        for (Field f : new Field[] {VaultManager.class.getDeclaredField("importConfig"), VaultManager.class.getDeclaredField("fileSystem"),
                VaultManager.class.getDeclaredField("privateSpace"), PrivateFileSystem.class.getDeclaredField("defaultSystem")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // The same folder on every call; nothing here empties it, so earlier files may remain.
        String home = new File(app.getExternalFilesDir(null), "vault").getAbsolutePath();
        VaultManager.init(app, null, ImportConfig.builder(app).setRootPath(home).build());
        AlbumManager albums = VaultManager.getPrivateSpace();
        // The root is created before refresh so refresh reads an existing folder.
        albums.getRootFile().mkdirs();
        albums.refresh();
        return albums;
    }

    /** Runs the main looper until the condition holds (about five seconds at most), then asserts it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle, then the assertion, so a timeout fails with an assertion error.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
