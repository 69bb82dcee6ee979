package com.seltatra.lib.pfs.file.image;

import com.seltatra.lib.pfs.file.exchange.ExchangeFileLoaderFactory;

/**
 * The exchange-file loader serves a private image as its stream after the header.
 */
public class PrivateImageLoaderFactory extends ExchangeFileLoaderFactory {
}
