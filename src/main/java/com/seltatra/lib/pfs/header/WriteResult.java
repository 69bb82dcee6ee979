/*
 * Result of HeaderCodec.create: the header bytes to write before the stream.
 */
package com.seltatra.lib.pfs.header;

import java.io.InputStream;

public class WriteResult {
  // 头文件的版本
  public int version;
  // 写入的文件流
  public InputStream stream;
  // 头文件内容
  public byte[] header;
}
