package com.bumptech.glide.load.n;

import com.bumptech.glide.load.q.d.u;

import java.io.IOException;
import java.io.InputStream;

public final class k implements e_2<InputStream> {
   private final u a;

   k(InputStream stream, com.bumptech.glide.load.o.a0.b_2 pool) {
      this.a = new u(stream, pool);
      // 5242880 bytes is 5 MiB; under the InputStream contract, reset may fail once more than that
      // has been read since the mark.
      this.a.mark(5242880);
   }

   @Override
   public InputStream a() throws IOException {
      // Each call rewinds to the mark, so every reader starts from the first byte.
      this.a.reset();
      return this.a;
   }

   @Override
   public void b() {
      this.a.r();
   }

   public static final class a_2 implements e_2.a_2<InputStream> {
      private final com.bumptech.glide.load.o.a0.b_2 a;

      public a_2(com.bumptech.glide.load.o.a0.b_2 pool) {
         this.a = pool;
      }

      @Override
      public e_2<InputStream> a(InputStream stream) {
         return new k(stream, this.a);
      }

      @Override
      public Class<InputStream> a() {
         return InputStream.class;
      }
   }
}
