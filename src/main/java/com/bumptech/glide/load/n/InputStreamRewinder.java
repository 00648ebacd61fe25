/*
 * Makes an input stream readable again from its start. It wraps the stream in a pooled buffered
 * stream and marks it on construction, rewindAndGet resets to that mark, and cleanup releases the
 * buffer. Factory builds one rewinder per stream, and all of them share one ArrayPool.
 */
package com.bumptech.glide.load.n;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamRewinder implements DataRewinder<InputStream> {
   private final RecyclableBufferedInputStream bufferedStream;

   InputStreamRewinder(InputStream stream, ArrayPool pool) {
      this.bufferedStream = new RecyclableBufferedInputStream(stream, pool);
      // The mark limit is 5242880 bytes, so reset can only be relied on to return to the start if
      // no more than that has been read.
      this.bufferedStream.mark(5242880);
   }

   @Override
   public InputStream rewindAndGet() throws IOException {
      this.bufferedStream.reset();
      return this.bufferedStream;
   }

   @Override
   public void cleanup() {
      this.bufferedStream.release();
   }

   public static final class Factory implements DataRewinder.Factory<InputStream> {
      private final ArrayPool arrayPool;

      public Factory(ArrayPool pool) {
         this.arrayPool = pool;
      }

      @Override
      public DataRewinder<InputStream> build(InputStream stream) {
         return new InputStreamRewinder(stream, this.arrayPool);
      }

      @Override
      public Class<InputStream> getDataClass() {
         return InputStream.class;
      }
   }
}
