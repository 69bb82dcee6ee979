/*
 * Registers the loaders Glide uses for private-file models: generic exchange files and private
 * images are loaded as input streams, and private videos as bitmaps. When a load request arrives,
 * Glide matches the model's class against these entries to pick a loader factory, and the chosen
 * factory then produces the data Glide decodes for display.
 */
package com.seltatra.lib.pfs.file;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.file.exchange.ExchangeFileLoaderFactory;
import com.seltatra.lib.pfs.file.image.PrivateImage;
import com.seltatra.lib.pfs.file.image.PrivateImageLoaderFactory;
import com.seltatra.lib.pfs.file.video.PrivateVideo;
import com.seltatra.lib.pfs.file.video.PrivateVideoLoaderFactory;

import java.io.InputStream;

public class PrivateFileGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Images come as an InputStream, video/audio frames as a Bitmap: Glide decodes by the data's own class.
        registry.append(ExchangeFile.class, InputStream.class, new ExchangeFileLoaderFactory());
        registry.append(PrivateImage.class, InputStream.class, new PrivateImageLoaderFactory());
        registry.append(PrivateVideo.class, Bitmap.class, new PrivateVideoLoaderFactory());
    }
}
