/*
 * Buffers bytes for a wrapped output stream in a byte array borrowed from an ArrayPool, and passes
 * them on when the array fills, on flush or on close. Single bytes and array slices are copied
 * into the array, and a full array is drained at once. An array write at least as long as the
 * array, made while the array is empty, goes to the wrapped stream without a copy. Close flushes,
 * closes the wrapped stream even if the flush throws, and then hands the array back to the pool,
 * so no write may come after close.
 */
package com.bumptech.glide.load.n;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedOutputStream extends OutputStream {
   private byte[] c;
   private final OutputStream b;
   private ArrayPool d;
   /**
    * Count of bytes held at the front of c, from 0 to c.length; it equals c.length only until r
    * drains it.
    */
   private int e;

   public BufferedOutputStream(OutputStream stream, ArrayPool pool) {
      this(stream, pool, 65536);
   }

   BufferedOutputStream(OutputStream stream, ArrayPool pool, int bufferSize) {
      this.b = stream;
      this.d = pool;
      this.c = pool.get(bufferSize, byte[].class);
   }

   /**
    * Writes the filled prefix and resets the count, but does not flush the wrapped stream.
    */
   private void a() throws IOException {
      if (this.e > 0) {
         this.b.write(this.c, 0, this.e);
         this.e = 0;
      }

   }

   private void r() throws IOException {
      if (this.e == this.c.length) {
         this.a();
      }

   }

   private void s() {
      if (this.c != null) {
         this.d.put(this.c);
         this.c = null;
      }

   }

   @Override
   public void close() throws IOException {
      try {
         this.flush();
      } finally {
         this.b.close();
      }

      // The array goes back to the pool only if closing the wrapped stream did not throw.
      this.s();
   }

   @Override
   public void flush() throws IOException {
      this.a();
      this.b.flush();
   }

   @Override
   public void write(int value) throws IOException {
      byte[] buffer = this.c;
      int index = this.e++;
      buffer[index] = (byte)value;
      this.r();
   }

   @Override
   public void write(byte[] bytes) throws IOException {
      this.write(bytes, 0, bytes.length);
   }

   @Override
   public void write(byte[] bytes, int offset, int length) throws IOException {
      int written = 0;

      do {
         int remaining = length - written;
         int position = offset + written;
         // Large writes on an empty buffer go straight to the underlying stream
         if (this.e == 0 && remaining >= this.c.length) {
            this.b.write(bytes, position, remaining);
            return;
         }

         // Example: with a 65536-byte array holding 65000 bytes, a 1000-byte write copies 536
         // bytes, drains the full array, then loops and copies the other 464.
         int chunk = Math.min(remaining, this.c.length - this.e);
         System.arraycopy(bytes, position, this.c, this.e, chunk);
         this.e += chunk;
         written += chunk;
         this.r();
      } while(written < length);

   }
}
