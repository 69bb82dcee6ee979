package com.seltatra.lib.pfs.file;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.engine.v;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.j;
import com.bumptech.glide.load.n;
import com.bumptech.glide.load.q.c.s;
import com.bumptech.glide.v.d_2;

/**
 * Overrides every chaining method to cast the result, so the option chain keeps this subclass
 * type.
 */
public final class PrivateFileRequestOptions extends d_2 implements Cloneable {

    /**
     * Returns this rather than the parent's result, so the instance stays this type even if the
     * parent returns another object.
     */
    @Override
    public d_2 H() {
        super.H();
        return this;
    }

    @Override
    public d_2 I() {
        return (PrivateFileRequestOptions) super.I();
    }

    @Override
    public d_2 J() {
        return (PrivateFileRequestOptions) super.J();
    }

    @Override
    public d_2 K() {
        return (PrivateFileRequestOptions) super.K();
    }

    @Override
    public d_2 M(int width, int height) {
        return (PrivateFileRequestOptions) super.M(width, height);
    }

    @Override
    public d_2 N(h_2 priority) {
        return (PrivateFileRequestOptions) super.N(priority);
    }

    @Override
    public d_2 P(j option, Object value) {
        return (PrivateFileRequestOptions) super.P(option, value);
    }

    @Override
    public d_2 Q(g_2 key) {
        return (PrivateFileRequestOptions) super.Q(key);
    }

    @Override
    public d_2 R(boolean skip) {
        return (PrivateFileRequestOptions) super.R(skip);
    }

    @Override
    public d_2 S(n transformation) {
        return (PrivateFileRequestOptions) super.S(transformation);
    }

    @Override
    public d_2 W(boolean rawPath) {
        return (PrivateFileRequestOptions) super.W(rawPath);
    }

    /**
     * Merging other options keeps this subclass as the result type, which the request builder
     * relies on.
     */
    @Override
    public final PrivateFileRequestOptions a(d_2 other) {
        return (PrivateFileRequestOptions) super.a(other);
    }

    @Override
    public final PrivateFileRequestOptions h() {
        return (PrivateFileRequestOptions) super.h();
    }

    /**
     * Public alias for S so callers outside the options chain can apply a transformation by a
     * readable name.
     */
    public final PrivateFileRequestOptions applyTransformation(n transformation) {
        return (PrivateFileRequestOptions) super.S(transformation);
    }

    @Override
    public d_2 b() {
        return (PrivateFileRequestOptions) super.b();
    }

    @Override
    public d_2 c() {
        return (PrivateFileRequestOptions) super.c();
    }

    @Override
    public d_2 d_4() {
        return (PrivateFileRequestOptions) super.d_4();
    }

    @Override
    public d_2 e(Class klass) {
        return (PrivateFileRequestOptions) super.e(klass);
    }

    @Override
    public d_2 f(v strategy) {
        return (PrivateFileRequestOptions) super.f(strategy);
    }

    @Override
    public d_2 g(s op) {
        return (PrivateFileRequestOptions) super.g(op);
    }


    /**
     * Cloning delegates to d_4 and so yields this subclass type.
     */
    @Override
    public Object clone() {
        return (PrivateFileRequestOptions) super.d_4();
    }

}
