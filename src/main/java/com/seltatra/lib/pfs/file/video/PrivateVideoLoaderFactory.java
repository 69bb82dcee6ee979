package com.seltatra.lib.pfs.file.video;

import com.seltatra.lib.pfs.file.exchange.ExchangeFileLoaderFactory;

/**
 * The exchange-file loader serves a private video as a frame Bitmap.
 */
public class PrivateVideoLoaderFactory extends ExchangeFileLoaderFactory {
}
