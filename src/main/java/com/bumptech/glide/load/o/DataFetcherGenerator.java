/*
 * Declares a generator that starts data fetchers one at a time and can be cancelled, plus the
 * callback through which it reports a ready fetcher, a failed fetcher, or a request to be
 * rescheduled.
 */
package com.bumptech.glide.load.o;

interface DataFetcherGenerator {

   void cancel();

   boolean startNext();

   interface FetcherReadyCallback {

      void onDataFetcherReady(com.bumptech.glide.load.Key key, Object data, com.bumptech.glide.load.data.DataFetcher<?> fetcher,
              com.bumptech.glide.load.DataSource source, com.bumptech.glide.load.Key sourceKey);

      void reschedule();

      void onDataFetcherFailed(com.bumptech.glide.load.Key key, Exception exception, com.bumptech.glide.load.data.DataFetcher<?> fetcher,
              com.bumptech.glide.load.DataSource source);
   }
}
