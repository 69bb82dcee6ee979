/*
 * A Glide RequestBuilder subclass that overrides loading, option and transformation methods so
 * that chained calls keep returning this builder rather than a plain RequestBuilder.
 * PrivateFileRequestManager.as creates it, passing the Glide instance, the manager, the target
 * resource class and the context.
 */
package com.seltatra.lib.pfs.file;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class PrivateFileRequestBuilder extends RequestBuilder implements Cloneable{

    PrivateFileRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder load(Integer imageResId) {
        // The cast relies on the base load returning this same builder instance; any other object
        // would throw ClassCastException.
        return (PrivateFileRequestBuilder) super.load(imageResId);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        // Returns this rather than the result of super, which keeps the chain on this builder.
        super.load(uri);
        return this;
    }

    @Override
    public RequestBuilder load(Object model) {
        super.load(model);
        return this;
    }

    /**
     * Cloning returns this builder type.
     */
    @Override
    public PrivateFileRequestBuilder clone() {
        return (PrivateFileRequestBuilder)super.clone();
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        super.apply(options);
        return this;
    }

    /**
     * Takes concrete RequestOptions and is declared to return this builder type, so callers need
     * no cast, unlike apply.
     */
    public PrivateFileRequestBuilder applyOptions(RequestOptions options) {
        super.apply(options);
        return this;
    }

    /**
     * The builder carries its own options, so fitCenter applies to this builder.
     */
    @Override
    public PrivateFileRequestBuilder fitCenter() {
        return (PrivateFileRequestBuilder) super.fitCenter();
    }

    /**
     * Same as fitCenter: the transformation is applied to this builder's options.
     */
    @Override
    public PrivateFileRequestBuilder transform(Transformation transformation) {
        return (PrivateFileRequestBuilder) super.transform(transformation);
    }
}
