/*
 * Builds the Retrofit instance used for requests: the constructor reads the base URL from
 * AppConstants and prepares an OkHttp client with a 20-second connect timeout, and getClient turns
 * these into a Retrofit with a Gson converter.
 */
package app.network;

import app.constants.AppConstants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public final class ApiClient {
    
    private final String baseUrl;
    private final OkHttpClient okHttpClient;
    private Retrofit retrofit;
    
    /**
     * The Retrofit is built on the first call and cached in the field, so repeated calls on one
     * instance share it; a new ApiClient starts with none.
     */
    public final Retrofit getClient() {
        if (this.retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(this.baseUrl);
            retrofitBuilder.client(this.okHttpClient);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            this.retrofit = retrofitBuilder.build();
        }
        return this.retrofit;
    }
    
    public ApiClient() {
        this.baseUrl = AppConstants.INSTANCE.getBaseUrl();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        if (client == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        this.okHttpClient = client;
    }
}
