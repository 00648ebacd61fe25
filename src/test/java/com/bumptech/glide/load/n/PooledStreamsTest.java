/*
 * Tests two pooled stream classes. One test checks that BufferedOutputStream, with a 4-byte buffer
 * from an LruArrayPool, passes every byte through in order and returns its array to the pool on
 * close. The other checks that InputStreamRewinder replays a 100,000-byte stream from its first
 * byte after partial and complete reads.
 */
package com.bumptech.glide.load.n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric because LruArrayPool calls android.util.Log when it makes a new array. */
@RunWith(RobolectricTestRunner.class)
public class PooledStreamsTest {

    /**
     * Returns the bytes from..to-1; for example, range(5, 7) gives {5, 6}.
     */
    private static byte[] range(int from, int to) {
        byte[] bytes = new byte[to - from];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (from + i);
        }
        return bytes;
    }

    @Test
    public void bufferedOutputPassesEveryByteInOrderAndGivesItsArrayBack() throws Exception {
        LruArrayPool pool = new LruArrayPool();
        // After this get and put, the pool holds exactly this array. The final assertSame then
        // shows that the stream took this array and put it back.
        byte[] pooled = pool.get(4, byte[].class);
        pool.put(pooled);
        // A one-element array, so the anonymous sink can record that close was called.
        boolean[] closed = {false};
        ByteArrayOutputStream sink = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Buffer size 4: bytes 1 to 3 stay buffered, and the fourth byte fills the buffer and
        // sends it on.
        BufferedOutputStream out = new BufferedOutputStream(sink, pool, 4);

        out.write(1);
        out.write(new byte[] {2, 3});
        assertEquals(0, sink.size());           // held in the buffer
        out.write(4);                           // buffer full: passed on
        assertEquals(4, sink.size());
        out.write(range(5, 7));
        // The buffer holds 5 and 6, and bytes 7 to 11 arrive. 7 and 8 fill the buffer and are
        // sent, giving 8 bytes in the sink, while 9, 10 and 11 stay buffered.
        out.write(range(0, 13), 7, 5);          // tops up, passes on, keeps the rest
        assertEquals(8, sink.size());
        out.write(range(12, 21));               // past a part-filled buffer
        out.write(range(21, 29));               // empty buffer, large write
        out.write(29);
        // The flush sends the held byte 29, so the sink holds 1 through 29 with none lost or
        // reordered.
        out.flush();
        assertArrayEquals(range(1, 30), sink.toByteArray());
        // Written after the flush, so close must send 30 and 31 before it closes the sink.
        out.write(range(30, 32), 0, 2);
        out.close();
        assertArrayEquals(range(1, 32), sink.toByteArray());
        assertTrue(closed[0]);
        assertSame(pooled, pool.get(4, byte[].class));
    }

    @Test
    public void rewinderGivesTheStreamBackFromItsFirstByteEachTime() throws Exception {
        byte[] data = new byte[100_000];                // more than the 64 KiB read buffer
        // A fixed seed keeps the data the same on every run.
        new Random(4).nextBytes(data);
        InputStreamRewinder.Factory factory = new InputStreamRewinder.Factory(new LruArrayPool());
        assertEquals(InputStream.class, factory.getDataClass());
        DataRewinder<InputStream> rewinder = factory.build(new ByteArrayInputStream(data));

        InputStream in = rewinder.rewindAndGet();
        assertEquals(data[0] & 0xff, in.read());
        assertEquals(data[1] & 0xff, in.read());
        // Rewinding returns the same stream object, moved back to its start.
        assertSame(in, rewinder.rewindAndGet());
        byte[] all = new byte[data.length];
        int n = 0;
        // Reads until the array is full or read returns 0 or -1.
        for (int r; n < all.length && (r = in.read(all, n, all.length - n)) > 0; ) {
            n += r;
        }
        assertArrayEquals(data, all);
        assertEquals(-1, in.read());
        // A rewind after the end still starts again at the first byte.
        assertEquals(data[0] & 0xff, rewinder.rewindAndGet().read());
        rewinder.cleanup();
    }
}
