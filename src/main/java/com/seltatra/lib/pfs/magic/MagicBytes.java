/*
 * Eight-byte constant that HeaderCodec writes at, and checks against, header offsets 8 to 15.
 */
package com.seltatra.lib.pfs.magic;

public class MagicBytes {
  public static final byte[] magic =
      new byte[] {
        (byte) 0xfd,
        0x56,
        0x65,
        (byte) 0xc7,
        0x57,
        (byte) 0xed,
        (byte) 0xdf,
        0x57,
      };
}
