/*
 * Glide factory that hands out a new ExchangeFileModelLoader on every build call; the loader holds
 * no state, so teardown has nothing to release.
 */
package com.seltatra.lib.pfs.file.exchange;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class ExchangeFileLoaderFactory implements ModelLoaderFactory {

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new ExchangeFileModelLoader();
    }

    @Override
    public void teardown() {
    }
}
