package com.seltatra.lib.pfs.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.PrivateFileSystemBuilder;
import com.seltatra.lib.pfs.file.exchange.ExchangeFileFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateFileGlideModuleTest {

    @Test
    public void loadsVaultJpegIntoImageViewThroughAppModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrivateFileSystem.init(context, null);
        String home = new File(context.getExternalFilesDir(null), "vPFS").getAbsolutePath();
        PrivateFileSystem fs = PrivateFileSystem.create(new PrivateFileSystemBuilder().setResidePath(home).build());
        PrivateFileFactory.getRoot(fs).mkdirs();

        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        PrivateFile file = PrivateFileFactory.create(fs, "/", "photo.jpg");
        assertTrue(file.write(new ByteArrayInputStream(jpeg.toByteArray()), false));
        assertEquals(jpeg.size() + 32, new File(file.getAbsolutePath()).length());

        assertTrue(Glide.with(context) instanceof PrivateFileRequestManager);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        PrivateFileSystem.load(file).into(view);
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(255, Color.red(shown.getPixel(20, 15)), 8);

        // the stream the fetcher hands to Glide is closed at cleanup
        ExchangeFileFetcher fetcher = new ExchangeFileFetcher(file);
        InputStream[] data = new InputStream[1];
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
            public void onDataReady(Object d) { data[0] = (InputStream) d; }
            public void onLoadFailed(Exception e) {}
        });
        fetcher.cleanup();
        try {
            data[0].read();
            fail("stream still open");
        } catch (IOException expected) {
        }
    }
}
