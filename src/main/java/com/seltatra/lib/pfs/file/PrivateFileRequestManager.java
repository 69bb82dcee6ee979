/*
 * A Glide RequestManager that hands out PrivateFileRequestBuilder instances and keeps its default
 * options as PrivateFileRequestOptions. The as method is the factory for typed builders, and the
 * base asBitmap and asDrawable go through it, which is why their results can be cast.
 */
package com.seltatra.lib.pfs.file;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class PrivateFileRequestManager extends RequestManager {

    public PrivateFileRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public PrivateFileRequestBuilder as(Class resourceClass) {
        return new PrivateFileRequestBuilder(
                glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (PrivateFileRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (PrivateFileRequestBuilder) super.asDrawable();
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options already of the subclass are stored as given; any other options are copied onto a
        // fresh PrivateFileRequestOptions, so later casts of the stored options hold.
        if (options instanceof PrivateFileRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new PrivateFileRequestOptions().apply(options));
        }
    }
}
