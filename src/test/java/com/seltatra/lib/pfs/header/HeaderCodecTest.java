package com.seltatra.lib.pfs.header;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.seltatra.lib.pfs.stream.PrefixStreams;

import app.ui.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;

import org.junit.Test;

public class HeaderCodecTest {
    private static final byte[] BODY = "body".getBytes();

    private static byte[] stored() throws IOException {
        return StreamUtils.readBytes(PrefixStreams.wrapOutput(new ByteArrayInputStream(BODY), 1));
    }

    private static byte[] readBack(byte[] data, int level) throws IOException {
        return StreamUtils.readBytes(PrefixStreams.wrapInput(new ByteArrayInputStream(data), level));
    }

    @Test
    public void aValidHeaderIsStrippedAndEachBrokenCheckFallsBackToARandomHeader() throws IOException {
        byte[] data = stored();
        assertEquals(32 + BODY.length, data.length);
        assertEquals(1, HeaderCodec.parse(new ByteArrayInputStream(data), 1).version);
        assertArrayEquals(BODY, readBack(data, -1));

        // magic, version, version check, size, size check, header check
        for (int index : new int[] {8, 16, 17, 21, 22, 23}) {
            byte[] broken = data.clone();
            broken[index] ^= 0x40;
            ParseResult result = HeaderCodec.parse(new ByteArrayInputStream(broken), 1);
            assertEquals("byte " + index, 0, result.version);
            assertNull(result.header);
            assertArrayEquals(BODY, StreamUtils.readBytes(result.stream));
        }
    }

    @Test
    public void aHeaderThatArrivesInTwoReadsIsStillFound() throws IOException {
        byte[] data = stored();
        InputStream parts = new SequenceInputStream(new ByteArrayInputStream(data, 0, 20),
                new ByteArrayInputStream(data, 20, data.length - 20));
        assertArrayEquals(BODY, StreamUtils.readBytes(PrefixStreams.wrapInput(parts, -1)));
    }

    @Test
    public void withoutADefaultLevelOrEnoughBytesNothingIsDropped() throws IOException {
        byte[] plain = Arrays.copyOf(stored(), 40);
        plain[8] = 0;
        assertEquals(-1, HeaderCodec.parse(new ByteArrayInputStream(plain), -1).version);
        assertArrayEquals(plain, readBack(plain, -1));

        assertArrayEquals(BODY, readBack(BODY, 1));
        assertArrayEquals(new byte[0], readBack(new byte[0], 1));
        assertEquals(0, PrefixStreams.headerSize(-1));
        assertArrayEquals(BODY, StreamUtils.readBytes(PrefixStreams.wrapOutput(new ByteArrayInputStream(BODY), -1)));
    }

    @Test
    public void aReadErrorReachesTheCaller() {
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        };
        try {
            HeaderCodec.parse(failing, 1);
            fail();
        } catch (Exception e) {
            assertEquals(IOException.class, e.getClass());
        }
    }
}
