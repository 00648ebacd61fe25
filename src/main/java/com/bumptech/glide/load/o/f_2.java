package com.bumptech.glide.load.o;

interface f_2 {

   void cancel();

   boolean a();

   /**
    * The failure overload carries an Exception in place of data and a sourceKey.
    */
   interface a_2 {

      void a(com.bumptech.glide.load.Key key, Object data, com.bumptech.glide.load.data.DataFetcher<?> fetcher,
              com.bumptech.glide.load.DataSource source, com.bumptech.glide.load.Key sourceKey);

      void m();

      void a(com.bumptech.glide.load.Key key, Exception exception, com.bumptech.glide.load.data.DataFetcher<?> fetcher,
              com.bumptech.glide.load.DataSource source);
   }
}
