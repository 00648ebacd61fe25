package com.bumptech.glide.load.n;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public final class k implements DataRewinder<InputStream> {
   private final RecyclableBufferedInputStream a;

   k(InputStream stream, ArrayPool pool) {
      this.a = new RecyclableBufferedInputStream(stream, pool);
      // 5242880 bytes is 5 MiB; under the InputStream contract, reset may fail once more than that
      // has been read since the mark.
      this.a.mark(5242880);
   }

   @Override
   public InputStream rewindAndGet() throws IOException {
      // Each call rewinds to the mark, so every reader starts from the first byte.
      this.a.reset();
      return this.a;
   }

   @Override
   public void cleanup() {
      this.a.release();
   }

   public static final class a_2 implements DataRewinder.Factory<InputStream> {
      private final ArrayPool a;

      public a_2(ArrayPool pool) {
         this.a = pool;
      }

      @Override
      public DataRewinder<InputStream> build(InputStream stream) {
         return new k(stream, this.a);
      }

      @Override
      public Class<InputStream> getDataClass() {
         return InputStream.class;
      }
   }
}
