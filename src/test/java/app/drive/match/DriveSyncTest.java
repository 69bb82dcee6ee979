/*
 * Runs the Drive sync end to end against a new vault and an account added through Robolectric's
 * account manager, then checks both the album folders and the Drive folder tree. setUp clears
 * three static fields of VaultManager by reflection and opens a vault in a numbered folder, so
 * each test starts with its own albums and email. Helpers sign in, start a sync and pump the main
 * looper until the shared SyncStats status stops being 2. Other helpers find Drive children by
 * title to read back or upload files.
 */
package app.drive.match;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.sync.model.FileLastSyncedInfo;
import com.lanrelor.ngallery.ui.CloudSettingActivity;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeSet;

import app.drive.state.FileState;
import app.privatespace.ImportConfig;
import app.privatespace.VaultManager;
import app.sync.SyncStats;
import app.sync.SyncStatusStore;
import app.sync.compare.ComparisonEngine;
import app.sync.compare.ComparisonInput;
import app.ui.StreamUtils;

@RunWith(RobolectricTestRunner.class)
public class DriveSyncTest {
    /**
     * Shared by every test in the class. Each setUp increments it, so the vault folder and the
     * email differ from test to test.
     */
    private static int run;
    private Context context;
    private String email;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The sandbox keeps statics between tests, so these fields are set to null before init
        // opens the new vault.
        for (String name : new String[]{"importConfig", "fileSystem", "privateSpace"}) {
            Field field = VaultManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Test 1 uses vault1 under the files dir, test 2 uses vault2, and so on.
        String home = new File(context.getFilesDir(), "vault" + (++run)).getAbsolutePath();
        VaultManager.init(context, null, ImportConfig.builder(context).setRootPath(home).build());
        VaultManager.getPrivateSpace().refresh();
        email = "user" + run + "@example.com";
        // Registers the per-test email as a com.google account. The screen test later expects this
        // text once sign-in is done.
        shadowOf(AccountManager.get(context)).addAccount(new Account(email, "com.google"));
    }

    /**
     * Drains the tasks queued on the main looper so posted callbacks and view updates run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GoogleSignInAccount signIn() {
        return GoogleSignIn.signIn(context).getResult();
    }

    /**
     * Builds a client for whichever account signed in last, so it is called only after a sign-in,
     * either direct or through sync.
     */
    private DriveResourceClient drive() {
        return Drive.getDriveResourceClient(context, GoogleSignIn.getLastSignedInAccount(context));
    }

    /** Runs until the state leaves "running", then lets the listeners that follow the run's end finish. */
    private static void awaitSync() throws InterruptedException {
        // Capped at 2000 rounds of idle plus a 5 ms sleep, about 10 seconds. The sleep leaves time
        // for other threads to post.
        for (int i = 0; i < 2000 && SyncStats.getInstance().getStatus() == 2; i++) {
            idle();
            Thread.sleep(5);
        }
        // Forty more rounds, about 200 ms, always run, so work posted just as the status changed
        // still runs before the assertions.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(5);
        }
    }

    private void sync() throws InterruptedException {
        DriveSyncManager.getInstance().startSync(context, signIn());
        awaitSync();
    }

    private static byte[] bytes(int seed) {
        // The length is 3000 + seed and each byte is i*7+seed, so seeds differ in both size and
        // content. For seed 1 the array is 3001 bytes starting 1, 8, 15.
        byte[] data = new byte[3000 + seed];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7 + seed);
        }
        return data;
    }

    private static PrivateFile write(Album album, String name, byte[] data) throws Exception {
        PrivateFile file = PrivateFileFactory.create(album.getFolder().getFileSystem(), album.getFolder().getPath(), name);
        // A failed write stops the test here, not later as a missing file on Drive.
        assertTrue(file.write(new ByteArrayInputStream(data), false));
        return file;
    }

    private static byte[] read(InputStream in) throws Exception {
        return StreamUtils.readBytes(in);
    }

    private Metadata child(DriveFolder folder, String title) {
        // Returns the first child with exactly that title, or null. With duplicate titles only the
        // first is seen, so count is used where duplicates matter.
        for (Metadata metadata : drive().listChildren(folder).getResult()) {
            if (metadata.getTitle().equals(title)) {
                return metadata;
            }
        }
        return null;
    }

    private int count(DriveFolder folder, String title) {
        int count = 0;
        for (Metadata metadata : drive().listChildren(folder).getResult()) {
            count += metadata.getTitle().equals(title) ? 1 : 0;
        }
        return count;
    }

    private DriveFolder folder(DriveFolder parent, String title) {
        // Throws NullPointerException when no child has that title, because child returns null.
        return child(parent, title).getDriveId().asDriveFolder();
    }

    private DriveFolder appFolder() {
        // The app's folder sits at the Drive root under APP_FOLDER_ plus the package name, and
        // album folders are looked up inside it.
        return folder(drive().getRootFolder().getResult(), "APP_FOLDER_" + context.getPackageName());
    }

    private byte[] remoteBytes(DriveFolder folder, String title) throws Exception {
        DriveFile file = child(folder, title).getDriveId().asDriveFile();
        // Opens the file read-only and reads its whole stream into one array.
        return read(drive().openFile(file, DriveFile.MODE_READ_ONLY).getResult().getInputStream());
    }

    private void upload(DriveFolder folder, String title, byte[] data) throws Exception {
        // Writes the bytes into new contents, then creates a file with that title under the
        // folder. The result of the create task is not read.
        DriveContents contents = drive().createContents().getResult();
        contents.getOutputStream().write(data);
        drive().createFile(folder, new MetadataChangeSet.Builder().setTitle(title).build(), contents);
    }

    private MetadataChangeSet title(String title) {
        return new MetadataChangeSet.Builder().setTitle(title).build();
    }

    /** Titles and modified dates on Drive, names and times of the album's media: what a transfer changes. */
    private String snapshot(DriveFolder remote, Album album) {
        // The TreeSet sorts the entries, so two snapshots are equal whenever the same names and
        // times exist, in any listing order. Local names starting with a dot are left out.
        TreeSet<String> entries = new TreeSet<>();
        for (Metadata metadata : drive().listChildren(remote).getResult()) {
            entries.add("drive " + metadata.getTitle() + " " + metadata.getModifiedDate().getTime());
        }
        for (Object file : (List<?>) album.getFolder().listFiles()) {
            PrivateFile local = (PrivateFile) file;
            if (!local.getName().startsWith(".")) {
                entries.add("local " + local.getName() + " " + local.getLastModified());
            }
        }
        return entries.toString();
    }

    private static CloudSettingActivity openScreen() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(CloudSettingActivity.class).setup().get();
    }

    @Test
    public void cloudSettingsSignsInShowsAccountAndShowsTheSync() throws Exception {
        Album album = VaultManager.getPrivateSpace().createAlbum("A", true);
        write(album, "a.jpg", bytes(1));
        write(album, "b.jpg", bytes(2));
        CloudSettingActivity activity = openScreen();
        TextView account = activity.findViewById(R.id.tv_cloud_account);
        TextView status = activity.findViewById(R.id.tv_cloud_sync_status);
        TextView counts = activity.findViewById(R.id.tv_cloud_sync_counts);
        // Before sign-in the account line shows the not-signed-in text and the sync button is
        // disabled.
        assertEquals(activity.getString(R.string.cloud_not_signed_in), account.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_cloud_sync).isEnabled());

        activity.findViewById(R.id.btn_cloud_sign_in).performClick();
        idle();
        assertEquals(email, account.getText().toString());

        activity.findViewById(R.id.btn_cloud_sync).performClick();
        // Runs a single main-looper task, so the status can be read as running before awaitSync
        // lets the sync finish.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(activity.getString(R.string.cloud_sync_running), status.getText().toString());
        awaitSync();
        assertEquals(activity.getString(R.string.cloud_sync_done), status.getText().toString());
        // After a first sync of two local files, the counts line is formatted from 2, 2, 0, 0.
        assertEquals(activity.getString(R.string.cloud_sync_counts, 2, 2, 0, 0), counts.getText().toString());
        assertArrayEquals(bytes(2), remoteBytes(folder(appFolder(), "A"), "b.jpg"));
    }

    @Test
    public void syncUploadsThenDownloadsAddedDeletesRemovedAndLeavesUnchanged() throws Exception {
        Album album = VaultManager.getPrivateSpace().createAlbum("A", true);
        PrivateFile a = write(album, "a.jpg", bytes(1));
        PrivateFile b = write(album, "b.jpg", bytes(2));

        // The first sync sends both local files up into a folder A inside the app folder.
        sync();
        assertEquals(1, SyncStats.getInstance().getStatus());
        DriveFolder remote = folder(appFolder(), "A");
        assertArrayEquals(bytes(1), remoteBytes(remote, "a.jpg"));
        assertArrayEquals(bytes(2), remoteBytes(remote, "b.jpg"));
        int[] seen = {-1};
        // The callback has run by the next line and gives 2 for a file that was just synced.
        SyncStatusStore.getInstance().observe(context, b, status -> seen[0] = status);
        assertEquals(2, seen[0]);

        // Makes one change on each side: c.jpg is added on Drive and a.jpg is deleted locally
        // after it was synced. The next sync must download c.jpg and remove a.jpg from Drive.
        upload(remote, "c.jpg", bytes(3));
        assertTrue(a.deleteQuietly());
        sync();
        assertEquals(1, SyncStats.getInstance().getStatus());
        PrivateFile c = PrivateFileFactory.create(b.getFileSystem(), album.getFolder().getPath(), "c.jpg");
        assertArrayEquals(bytes(3), read(c.getInputStream()));
        assertNull(child(remote, "a.jpg"));
        assertFalse(a.exists());
        assertNotNull(child(remote, "b.jpg"));

        // A third sync with nothing changed must leave every title, name and modified time on both
        // sides as it was.
        String before = snapshot(remote, album);
        sync();
        assertEquals(1, SyncStats.getInstance().getStatus());
        assertEquals(before, snapshot(remote, album));
    }

    @Test
    public void renamedAlbumKeepsItsFilesOnBothSides() throws Exception {
        Album album = VaultManager.getPrivateSpace().createAlbum("A", true);
        PrivateFile a = write(album, "a.jpg", bytes(1));
        sync();
        // Only the local album is renamed. The Drive folder is still titled A.
        assertTrue(VaultManager.getPrivateSpace().renameAlbum(album.getId(), "B"));

        sync();
        assertEquals(1, SyncStats.getInstance().getStatus());
        assertArrayEquals(bytes(1), read(a.getInputStream()));
        // After the rename and a sync, the file is unchanged locally and still sits in the Drive
        // folder A.
        assertArrayEquals(bytes(1), remoteBytes(folder(appFolder(), "A"), "a.jpg"));
    }

    @Test
    public void failedDownloadLeavesNoFileInTheAlbum() throws Exception {
        Album album = VaultManager.getPrivateSpace().createAlbum("A", true);
        sync();
        // Adds a folder, not a file, inside the album's Drive folder, so the next sync has an
        // entry it cannot fetch as a file.
        drive().createFolder(folder(appFolder(), "A"), title("sub"));

        sync();
        // This run ends with status 3, while the other syncs here end with 1.
        assertEquals(3, SyncStats.getInstance().getStatus());
        // No entry named sub is left in the album folder after the failed fetch.
        assertFalse(PrivateFileFactory.findChild(album.getFolder(), "sub").exists());
    }

    @Test
    public void wifiOnlySetOnTheScreenStopsTheSyncWithoutWifi() throws Exception {
        write(VaultManager.getPrivateSpace().createAlbum("A", true), "a.jpg", bytes(1));
        // Reports the active network as a connected mobile network, so no Wi-Fi is present.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        CloudSettingActivity activity = openScreen();
        // Ticks the Wi-Fi-only box on the screen before signing in and starting the sync.
        activity.findViewById(R.id.cb_cloud_wifi_only).performClick();
        activity.findViewById(R.id.btn_cloud_sign_in).performClick();
        idle();

        activity.findViewById(R.id.btn_cloud_sync).performClick();
        awaitSync();
        assertEquals(activity.getString(R.string.cloud_sync_failed),
                ((TextView) activity.findViewById(R.id.tv_cloud_sync_status)).getText().toString());
        // The app folder exists but has no children, so nothing was uploaded.
        assertFalse(drive().listChildren(appFolder()).getResult().iterator().hasNext());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WIFI"));
    }

    @Test
    public void comparisonRules() {
        ComparisonEngine engine = new ComparisonEngine();
        // compare takes the remote state plus a local file and a last-synced record. Each
        // combination of null and non-null inputs below maps to one code.
        PrivateFile local = new PrivateFile(null);
        FileLastSyncedInfo synced = new FileLastSyncedInfo();
        // One state says the file exists on Drive with time 1000; the other says it does not exist
        // there.
        FileState remote = new FileState(true, 1000);
        FileState noRemote = new FileState(false, 0);
        // on both sides: in sync, baseline or not
        assertEquals(9, engine.compare(remote, new ComparisonInput(local, null)));
        assertEquals(9, engine.compare(remote, new ComparisonInput(local, synced)));
        // on Drive only: new there (download), or synced before and so deleted here (delete on Drive)
        assertEquals(1, engine.compare(remote, new ComparisonInput(null, null)));
        assertEquals(6, engine.compare(remote, new ComparisonInput(null, synced)));
        // here only: new here (upload), or synced before and so deleted on Drive (delete here)
        assertEquals(5, engine.compare(noRemote, new ComparisonInput(local, null)));
        assertEquals(2, engine.compare(noRemote, new ComparisonInput(local, synced)));
    }

    @Test
    public void duplicateFoldersAreMergedIntoOne() throws Exception {
        // Signs in first so drive() has an account to build its client from.
        signIn();
        DriveFolder root = drive().getRootFolder().getResult();
        String appName = "APP_FOLDER_" + context.getPackageName();
        // Creates two app folders with the same title, each holding its own A folder with a
        // different file: f0.jpg in the first and f1.jpg in the second.
        for (int i = 0; i < 2; i++) {
            DriveFolder app = drive().createFolder(root, title(appName)).getResult();
            upload(drive().createFolder(app, title("A")).getResult(), "f" + i + ".jpg", bytes(i));
        }

        sync();
        assertEquals(1, SyncStats.getInstance().getStatus());
        // After the sync exactly one app folder and one A folder remain.
        assertEquals(1, count(root, appName));
        assertEquals(1, count(appFolder(), "A"));
        DriveFolder remote = folder(appFolder(), "A");
        Album album = VaultManager.getPrivateSpace().findAlbumByName("A");
        // Both files survive in the merged Drive folder and were downloaded into album A with the
        // same bytes.
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(bytes(i), remoteBytes(remote, "f" + i + ".jpg"));
            PrivateFile local = PrivateFileFactory.create(album.getFolder().getFileSystem(), album.getFolder().getPath(), "f" + i + ".jpg");
            assertArrayEquals(bytes(i), read(local.getInputStream()));
        }
    }
}
