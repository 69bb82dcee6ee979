package com.seltatra.lib.pfs.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.seltatra.lib.pfs.file.exchange.LocalExchangeFile;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDataSourceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private DataSource source;

    @Before
    public void setUp() throws Exception {
        File f = tmp.newFile("clip.bin");
        Files.write(f.toPath(), new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        source = ExchangeDataSourceFactory.create(new LocalExchangeFile(f)).createDataSource();
        // the player hands its listener over after creating the source
        source.addTransferListener(new TransferListener() {
            public void onTransferInitializing(DataSource s, DataSpec d, boolean n) {}
            public void onTransferStart(DataSource s, DataSpec d, boolean n) { events.add("start@" + d.position); }
            public void onBytesTransferred(DataSource s, DataSpec d, boolean n, int count) { events.add("bytes " + count); }
            public void onTransferEnd(DataSource s, DataSpec d, boolean n) { events.add("end"); }
        });
    }

    @Test
    public void openSkipsToThePositionAndReportsAnUnknownLength() throws Exception {
        Uri uri = Uri.parse("any://id");
        assertEquals(C.LENGTH_UNSET, source.open(new DataSpec.Builder().setUri(uri).setPosition(6).build()));
        assertEquals(uri, source.getUri());
        byte[] buf = new byte[8];
        assertEquals(0, source.read(buf, 0, 0));
        assertEquals(4, source.read(buf, 0, 8));
        assertArrayEquals(new byte[] {6, 7, 8, 9}, java.util.Arrays.copyOf(buf, 4));
        assertEquals(C.RESULT_END_OF_INPUT, source.read(buf, 0, 8));
        assertEquals("[start@6, bytes 4]", events.toString());
    }

    @Test
    public void aStreamThatSkipsShortIsStillPlacedAtThePosition() throws Exception {
        LocalExchangeFile file = new LocalExchangeFile(new File(tmp.getRoot(), "clip.bin")) {
            @Override
            public InputStream getInputStream() {
                return new FilterInputStream(super.getInputStream()) {
                    @Override
                    public long skip(long n) throws IOException {
                        return super.skip(Math.min(n, 4));
                    }
                };
            }
        };
        DataSource skipping = ExchangeDataSourceFactory.create(file).createDataSource();
        skipping.open(new DataSpec.Builder().setUri(Uri.parse("any://id")).setPosition(6).build());
        byte[] buf = new byte[8];
        assertEquals(4, skipping.read(buf, 0, 8));
        assertEquals(6, buf[0]);
    }

    @Test
    public void closeClearsTheUriAndEndsTheTransferOncePerOpen() throws Exception {
        source.close();
        assertEquals("[]", events.toString());
        source.open(new DataSpec(Uri.parse("any://id")));
        source.close();
        source.close();
        assertNull(source.getUri());
        assertEquals("[start@0, end]", events.toString());
    }
}
