package com.seltatra.lib.pfs.file;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.o;
import com.bumptech.glide.s.i;
import com.bumptech.glide.s.q;
import com.bumptech.glide.v.d_2;

/**
 * Request manager that hands out PrivateFileRequestBuilder and stores only
 * PrivateFileRequestOptions.
 */
public class PrivateFileRequestManager extends o {

    public PrivateFileRequestManager(e_2 glide, i lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public PrivateFileRequestBuilder i(Class resourceClass) {
        return new PrivateFileRequestBuilder(
                a, this, resourceClass, b);
    }

    @Override
    public k j() {
        return (PrivateFileRequestBuilder) super.j();
    }

    @Override
    public k k() {
        return (PrivateFileRequestBuilder) super.k();
    }

    /**
     * Options of any other type are copied into a PrivateFileRequestOptions before storing, so the
     * stored options are always that type.
     */
    @Override
    protected void n(d_2 options) {
        if (options instanceof PrivateFileRequestOptions) {
            super.n(options);
        } else {
            super.n(new PrivateFileRequestOptions().a(options));
        }
    }
}
