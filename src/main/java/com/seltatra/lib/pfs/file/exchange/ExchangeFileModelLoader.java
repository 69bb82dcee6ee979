/*
 * Glide model loader that takes ExchangeFile models and pairs each one with a new
 * ExchangeFileFetcher.
 */
package com.seltatra.lib.pfs.file.exchange;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public class ExchangeFileModelLoader implements ModelLoader {

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        final ExchangeFile file = (ExchangeFile) model;
        // The cache key is getId(), which is an absolute path or a Uri string for the two
        // implementations here, so files with equal ids share cached thumbnails.
        return new ModelLoader.LoadData(new ObjectKey(file.getId()), new ExchangeFileFetcher(file));
    }

    @Override
    public boolean handles(Object model) {
        final ExchangeFile f = (ExchangeFile) model;
        return true;
    }
}
