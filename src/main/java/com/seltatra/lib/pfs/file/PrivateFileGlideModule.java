package com.seltatra.lib.pfs.file;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.t.a;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.file.exchange.ExchangeFileLoaderFactory;
import com.seltatra.lib.pfs.file.image.PrivateImage;
import com.seltatra.lib.pfs.file.image.PrivateImageLoaderFactory;
import com.seltatra.lib.pfs.file.video.PrivateVideo;
import com.seltatra.lib.pfs.file.video.PrivateVideoLoaderFactory;

import java.io.InputStream;

/**
 * Registers the loader factories that let exchange files, private images and private videos be
 * used as load models.
 */
public class PrivateFileGlideModule extends a {

    @Override
    public void c(Context context, e_2 glide, i registry) {
        registry.n(ExchangeFile.class, Object.class, new ExchangeFileLoaderFactory());
        // Private images decode from an InputStream; videos produce a Bitmap directly.
        registry.n(PrivateImage.class, InputStream.class, new PrivateImageLoaderFactory());
        registry.n(PrivateVideo.class, Bitmap.class, new PrivateVideoLoaderFactory());
    }
}
