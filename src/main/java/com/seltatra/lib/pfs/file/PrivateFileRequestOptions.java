/*
 * A Glide RequestOptions subclass that narrows return types: each override calls super and casts
 * the result back. The cast holds because Glide's option methods return either this instance or a
 * clone of it, and a clone keeps this runtime class. PrivateFileRequestManager converts all
 * default options it stores into this type.
 */
package com.seltatra.lib.pfs.file;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class PrivateFileRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public RequestOptions lock() {
        // Locking freezes the options against further changes; returning this keeps the subtype in
        // the chain.
        super.lock();
        return this;
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return (PrivateFileRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return (PrivateFileRequestOptions) super.optionalCenterInside();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return (PrivateFileRequestOptions) super.optionalFitCenter();
    }

    @Override
    public RequestOptions override(int width, int height) {
        // Fixes the target width and height in pixels instead of taking them from the view.
        return (PrivateFileRequestOptions) super.override(width, height);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return (PrivateFileRequestOptions) super.priority(priority);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return (PrivateFileRequestOptions) super.set(option, value);
    }

    @Override
    public RequestOptions signature(Key key) {
        // The key becomes part of the cache key, so changing it makes the same model load again.
        return (PrivateFileRequestOptions) super.signature(key);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        // Passing true keeps results out of Glide's memory cache.
        return (PrivateFileRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return (PrivateFileRequestOptions) super.transform(transformation);
    }

    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (PrivateFileRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Copies every option set on other into this instance; PrivateFileRequestManager uses it to
     * convert plain options.
     */
    @Override
    public final PrivateFileRequestOptions apply(BaseRequestOptions<?> other) {
        return (PrivateFileRequestOptions) super.apply(other);
    }

    @Override
    public final PrivateFileRequestOptions fitCenter() {
        return (PrivateFileRequestOptions) super.fitCenter();
    }

    /**
     * Public alias for transform so callers outside the options chain can apply a transformation by a
     * readable name.
     */
    public final PrivateFileRequestOptions applyTransformation(Transformation transformation) {
        return (PrivateFileRequestOptions) super.transform(transformation);
    }

    @Override
    public RequestOptions autoClone() {
        // After autoClone, later changes act on a copy, and the cast still holds because clones
        // keep this class.
        return (PrivateFileRequestOptions) super.autoClone();
    }

    @Override
    public RequestOptions centerCrop() {
        return (PrivateFileRequestOptions) super.centerCrop();
    }

    @Override
    public RequestOptions decode(Class klass) {
        // Sets the resource class that Glide decodes into.
        return (PrivateFileRequestOptions) super.decode(klass);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Passing DiskCacheStrategy.NONE stops Glide from writing these loads to its disk cache.
        return (PrivateFileRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy op) {
        // Chooses how Glide scales the source dimensions toward the requested size.
        return (PrivateFileRequestOptions) super.downsample(op);
    }


    /**
     * Cloning yields this subclass type.
     */
    @Override
    public PrivateFileRequestOptions clone() {
        return (PrivateFileRequestOptions) super.clone();
    }

}
