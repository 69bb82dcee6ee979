/*
 * Result of HeaderCodec.parse: version, remaining stream and, for version -1, the consumed bytes.
 */
package com.seltatra.lib.pfs.header;

import java.io.InputStream;

public class ParseResult {
  public int version;
  public InputStream stream;
  public byte[] header = null;
}
