package app.network;

import app.constants.AppConstants;

import h.x;

import j.s;

import java.util.concurrent.TimeUnit;

/**
 * Builds the retrofit instance lazily, once per ApiClient; every repository call creates a new
 * ApiClient, so nothing is reused across requests.
 */
public final class ApiClient {
    
    private final String baseUrl;
    private final x okHttpClient;
    private s retrofit;
    
    public final s getClient() {
        // Reuses the built instance on later calls of this same object.
        if (this.retrofit == null) {
            s.b_2 retrofitBuilder = new s.b_2();
            retrofitBuilder.a(this.baseUrl);
            retrofitBuilder.a(this.okHttpClient);
            retrofitBuilder.a(j.x.a.a_2.a());
            this.retrofit = retrofitBuilder.a();
        }
        return this.retrofit;
    }
    
    public ApiClient() {
        this.baseUrl = AppConstants.apiConfig.getBaseUrl();
        x.b_2 builder = new x.b_2();
        // Sets a 20 second timeout on the HTTP client.
        builder.a(20L, TimeUnit.SECONDS);
        x client = builder.a();
        if (client == null) {
            g.l.b.c_2.a();
            throw null;
        }
        this.okHttpClient = client;
    }
}
