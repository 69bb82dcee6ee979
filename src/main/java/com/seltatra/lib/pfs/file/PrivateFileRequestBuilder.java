package com.seltatra.lib.pfs.file;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.load.n;
import com.bumptech.glide.o;
import com.bumptech.glide.v.d_2;

/**
 * Request builder that keeps its options as PrivateFileRequestOptions so transformation calls stay
 * on that type.
 */
public class PrivateFileRequestBuilder extends k implements Cloneable{

    PrivateFileRequestBuilder(e_2 glide, o requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public k i(Integer imageResId) {
        return (PrivateFileRequestBuilder) super.i(imageResId);
    }

    @Override
    public k h(Uri uri) {
        super.h(uri);
        return this;
    }

    @Override
    public k j(Object model) {
        super.j(model);
        return this;
    }

    @Override
    public k c_4() {
        return (PrivateFileRequestBuilder)super.c_4();
    }

    /**
     * Cloning delegates to c_4 and returns this builder type.
     */
    @Override
    public Object clone() {
        return (PrivateFileRequestBuilder)super.c_4();
    }

    @Override
    public k a(d_2 options) {
        super.a(options);
        return this;
    }

    public PrivateFileRequestBuilder applyOptions(d_2 options) {
        super.a(options);
        return this;
    }

    /**
     * If the current options are another type, they are first copied into a new
     * PrivateFileRequestOptions before h is applied.
     */
    public PrivateFileRequestBuilder dontTransform() {
        if (d() instanceof PrivateFileRequestOptions) {
            g = ((PrivateFileRequestOptions) d()).h();
        } else {
            g = new PrivateFileRequestOptions().a(g).h();
        }
        return this;
    }

    /**
     * Same conversion as dontTransform, then the transformation is applied and stored in g.
     */
    public PrivateFileRequestBuilder transform(n transformation) {
        if (d() instanceof PrivateFileRequestOptions) {
            g = ((PrivateFileRequestOptions) d()).applyTransformation(transformation);
        } else {
            g = new PrivateFileRequestOptions().a(g).applyTransformation(transformation);
        }
        return this;
    }
}
