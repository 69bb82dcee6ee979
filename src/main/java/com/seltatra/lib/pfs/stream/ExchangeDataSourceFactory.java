/*
 * Factory that hands ExoPlayer a new ExchangeDataSource for the same file on each request, always
 * without a transfer listener. Instances come only from create, since the constructor is private.
 */
package com.seltatra.lib.pfs.stream;

import com.google.android.exoplayer2.upstream.DataSource;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

public class ExchangeDataSourceFactory implements DataSource.Factory {
    private final ExchangeFile file;

    private ExchangeDataSourceFactory(ExchangeFile file) {
        this.file = file;
    }

    public static ExchangeDataSourceFactory create(ExchangeFile file) {
        return new ExchangeDataSourceFactory(file);
    }

    @Override
    public DataSource createDataSource() {
        return new ExchangeDataSource(file, null);
    }
}
