package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's host (README, Start): Robolectric plays the device (legacy shared storage, the storage
 * permission granted, a vault folder already on it). It launches the manifest's launcher activity with the
 * manifest's Application, draws the window into target/start-screen.png and prints the path.
 * Not a test: surefire's default patterns leave it out; the start command names it.
 */
@RunWith(StartHost.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    /** The device: shared storage in legacy mode from its boot, before the app's Application starts. */
    public static class Device extends RobolectricTestRunner {
        public Device(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The shadow is called through the sandbox's own copy of the class, since the runner
            // lives outside the sandbox's class loader. This must come before super.beforeTest,
            // which starts the Application.
            sandbox.bootstrappedClass(ShadowEnvironment.class).getMethod("setIsExternalStorageLegacy", boolean.class).invoke(null, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the user has granted the storage permission that the app asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // what the device's storage already holds: a vault folder with one album of two images (src/test/resources/host)
        Path fixture = Paths.get("src/test/resources/host");
        try (Stream<Path> files = Files.walk(fixture)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                // The walk yields the fixture folder first, which maps to the storage root itself.
                // Files.copy fails if a file is already there.
                Path to = Environment.getExternalStorageDirectory().toPath().resolve(fixture.relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to);
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package with no launcher activity gives a null intent here, and asSubclass throws for
        // a non-Activity class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 50 rounds of 20 ms give roughly one second. Work that lands later is missing from the
        // picture.
        for (int i = 0; i < 50; i++) { // the app's background work and its posts to the main thread
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap below has the same fixed 720×1280 size, so nothing is clipped. At 4 bytes per
        // ARGB_8888 pixel that is 3,686,400 bytes.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        // The target folder must already exist, because the parent is not created.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: " + png);
    }
}
