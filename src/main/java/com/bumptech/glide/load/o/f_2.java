package com.bumptech.glide.load.o;

interface f_2 {

   void cancel();

   boolean a();

   /**
    * The failure overload carries an Exception in place of data and a sourceKey.
    */
   interface a_2 {

      void a(com.bumptech.glide.load.g_2 key, Object data, com.bumptech.glide.load.n.d_2<?> fetcher,
              com.bumptech.glide.load.a_2 source, com.bumptech.glide.load.g_2 sourceKey);

      void m();

      void a(com.bumptech.glide.load.g_2 key, Exception exception, com.bumptech.glide.load.n.d_2<?> fetcher,
              com.bumptech.glide.load.a_2 source);
   }
}
