/*
 * Reads and writes a 32-byte header placed in front of file data. parse consumes up to 32 bytes
 * and reports version 1 when the magic and checksums match. Otherwise it reports 0 if the caller's
 * default is not -1, and -1 if the default is -1 or the stream held fewer than 32 bytes. create
 * builds version 0 (random) or version 1 (structured) header bytes, and headerLength gives the
 * matching prefix size.
 */
package com.seltatra.lib.pfs.header;

import com.seltatra.lib.pfs.magic.MagicBytes;

import app.util.AppUtils;

import java.io.InputStream;
import java.util.Random;

public class HeaderCodec {
  private static final String TAG = AppUtils.makeLogTag(HeaderCodec.class);

  /**
   * 从文件中解析文件头
   *
   * @param is 需要解析的文件流
   * @param defpv 默认的头版本
   * @return 解析结果
   */
  public static ParseResult parse(InputStream is, int defpv) {
    try {
      byte[] buf = new byte[32];
      int len = 0;
      // read may return fewer bytes than asked, so reading repeats until 32 bytes arrive or the
      // stream ends.
      for (int n; len < 32 && (n = is.read(buf, len, 32 - len)) > 0; ) {
        len += n;
      }
      // 流太短的情况，header最短也会有32个字节，更短则视为没有
      if (len < 32) {
        // These bytes are already consumed from the stream, so the version -1 result returns them
        // as its header; an empty stream gives a null header.
        if (len <= 0) {
          return fallback(is, null, -1);
        }
        byte[] nbuf = new byte[len];
        System.arraycopy(buf, 0, nbuf, 0, len);
        return fallback(is, nbuf, -1);
      }
      // 验证8-16字节的魔数
      byte[] magic = MagicBytes.magic;
      for (int i1 = 8, i2 = 0; i2 < magic.length; i1++, i2++) {
        if (magic[i2] != buf[i1]) {
          return fallback(is, buf, defpv);
        }
      }
      int curVersion = buf[16];
      switch (curVersion) {
        case 1:
          // These checks mirror create: byte 17 is the XOR of bytes 0-7 and the version, and bytes
          // 20-21 are the big-endian size 32. Byte 22 is the XOR of bytes 0-7 and both size bytes,
          // and byte 23 is the XOR of bytes 0-22.
          if (checksum(buf, 0, 8, buf[16]) != buf[17]) {
            return fallback(is, buf, defpv);
          }
          if ((buf[20] << 8) + buf[21] != 32) {
            return fallback(is, buf, defpv);
          }
          if (checksum(buf, 0, 8, buf[20], buf[21]) != buf[22]) {
            return fallback(is, buf, defpv);
          }
          if (checksum(buf, 0, 23, (byte) 0) != buf[23]) {
            return fallback(is, buf, defpv);
          }
          return wrap(is, buf, curVersion);
        default:
          return fallback(is, buf, defpv);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static ParseResult wrap(InputStream is, byte[] buf, int version) {
    ParseResult result = new ParseResult();
    result.version = version;
    // Only version -1 keeps buf, which is how parse hands back the bytes it consumed without
    // recognising a header.
    if (version == 0 || version == 1) {
      result.stream = is;
      result.header = null;
    } else {
      result.stream = is;
      result.header = buf;
    }
    return result;
  }

  private static ParseResult fallback(InputStream is, byte[] buf, int defpv) {
    int pv = -1;
    // Any default other than -1 becomes 0, so defpv 1 also gives 0. A version 0 header from create
    // is random and normally fails the magic check, so it reads back this way.
    if (defpv != -1) {
      pv = 0;
    }
    return wrap(is, buf, pv);
  }

  public static WriteResult create(InputStream is, int defpv) {
    switch (defpv) {
      case 0:
        {
          // create 32 bytes of random content
          byte[] buf = new byte[32];
          fillRandom(buf, 0, 32);
          WriteResult result = new WriteResult();
          result.version = 0;
          result.header = buf;
          result.stream = is;
          return result;
        }
      case 1:
        {
          // create custom 32 bytes of header
          byte[] buf = new byte[32];

          // random bytes at index 0 - 8
          fillRandom(buf, 0, 8);

          // write magic array at index 8 - 16
          System.arraycopy(MagicBytes.magic, 0, buf, 8, 8);

          // 1 byte vn : index - 16
          // the version number, it always need to be 1
          buf[16] = 1;
          // 1 byte vnc : index - 17
          buf[17] = checksum(buf, 0, 8, buf[16]);

          // 2 reserved bytes : index - 18 19
          buf[19] = 0;
          buf[18] = 0;
          // 2 byte size of the whole header : index - 20 21
          buf[20] = 0;
          // Byte 23 is written last because it covers bytes 0-22, including both earlier
          // checksums.
          buf[21] = 32;
          // 1 byte sc : index - 22
          buf[22] = checksum(buf, 0, 8, buf[20], buf[21]);
          // 1 byte c : index - 23
          buf[23] = checksum(buf, 0, 23, (byte) 0);

          // the rest 8 bytes
          fillRandom(buf, 24, 8);

          WriteResult result = new WriteResult();
          result.version = 1;
          result.header = buf;
          result.stream = is;
          return result;
        }
      default:
        {
          WriteResult result = new WriteResult();
          result.version = -1;
          result.header = null;
          result.stream = is;
          return result;
        }
    }
  }

  private static void fillRandom(byte[] buf, int start, int len) {
    byte[] b = new byte[len];
    new Random(System.currentTimeMillis()).nextBytes(b);
    System.arraycopy(b, 0, buf, start, len);
  }

  /**
   * XORs the range, then each extra byte: {1, 2} with arg 4 gives 1^2^4 = 7. A trailing 0 changes
   * nothing.
   */
  private static byte checksum(byte[] buf, int start, int len, byte... args) {
    byte c = 0;
    for (int i = start; i < start + len; i++) {
      c ^= buf[i];
    }
    for (byte arg : args) {
      c = (byte) (arg ^ c);
    }
    return c;
  }

  public static long headerLength(int defpv) {
    switch (defpv) {
      case 1:
      case 0:
        return 32;
      default:
        return 0L;
    }
  }

  // Rethrows checked exceptions from the stream without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
