/*
 * Builds Retrofit instances that decode responses with a Jackson ObjectMapper over an OkHttp
 * client with fixed timeouts. The mapper and the OkHttp builder are static and shared by every
 * instance, while each instance keeps its own Retrofit.Builder bound to one base URL. Every create
 * method ends in the private createService, which resets the shared interceptor list to the
 * logging interceptor, adds a call adapter factory if one is given and builds a new client and
 * Retrofit.
 */
package com.sydetec.apps.washup.manager;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.schedulers.Schedulers;

public class ResponseConverter implements IResponseConverter {


    private String apiBaseUrl;
    private static ObjectMapper objectMapper = new ObjectMapper();
    private static OkHttpClient.Builder httpclientBuilder = new OkHttpClient.Builder();
    private Retrofit.Builder builder;
    private HttpLoggingInterceptor logging;

    static {

        // With this feature, an empty JSON array that arrives where an object is expected is read
        // as null instead of failing deserialization.
        objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);
        // Allows 15 seconds to connect and up to 2 minutes each for reading and writing. These
        // limits apply to every client built from the shared builder.
        httpclientBuilder.connectTimeout(15, TimeUnit.SECONDS).readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES);
    }


    public ResponseConverter(String apiBaseUrl, HttpLoggingInterceptor logging) {

        // Rejects both null and the empty string before the value reaches the Retrofit builder.
        if (apiBaseUrl == null || apiBaseUrl.equals("")) {
            throw new IllegalArgumentException("apiBaseUrl should not be null");
        }

        this.apiBaseUrl = apiBaseUrl;
        // Falls back to a new interceptor when none is given, so createService never adds null to
        // the interceptor list.
        this.logging = logging == null ? new HttpLoggingInterceptor() : logging;


        builder =
                new Retrofit.Builder()
                        .baseUrl(apiBaseUrl)
                        .addConverterFactory(JacksonConverterFactory.create(objectMapper));

    }

    public Retrofit createService(String clientId, String clientSecret, NetworkErrorCallback networkErrorCallback, String userId, CallAdapter.Factory rxCallAdapterFactory) {


        return createService(clientId, clientSecret, networkErrorCallback, rxCallAdapterFactory);
    }


    private Retrofit createService(String clientId, String clientSecret, NetworkErrorCallback networkErrorCallback, CallAdapter.Factory rxCallAdapterFactory) {


        // replaces the shared client's interceptors with the logging interceptor
        if (clientId != null && clientSecret != null) {
            httpclientBuilder.interceptors().clear();
            httpclientBuilder.interceptors().add(logging);
        }


        // A null factory, as passed by createDefaultRetrofitObject, adds nothing and leaves
        // Retrofit with only its built-in call adapters.
        if (rxCallAdapterFactory != null) {
            builder.addCallAdapterFactory(rxCallAdapterFactory);
        }

        // Builds a new OkHttpClient and Retrofit on each call from the shared builder state as it
        // stands at that moment.
        return builder.client(httpclientBuilder.build()).build();
    }


    public Retrofit createDefaultRetrofitObject(NetworkErrorCallback networkErrorCallback, String userId) {
        if (userId != null && !userId.equals("")) {
            return createService("clientId", "clientSecret", networkErrorCallback, userId, null);
        } else {
            return createService("clientId", "clientSecret", networkErrorCallback, userId, null);
        }
    }

    @Override
    public Retrofit createDefaultRetrofitObjectWithRx(NetworkErrorCallback networkErrorCallback, @Nullable String userId) {
        // Both branches pass an RxJava call adapter that subscribes calls on Schedulers.io(). The
        // branch with a user id goes through the public overload, and the other goes straight to
        // the private one.
        if (userId != null && !userId.equals("")) {
            return createService("clientId", "clientSecret", networkErrorCallback, userId, RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        } else {
            return createService("clientId", "clientSecret", networkErrorCallback, RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        }
    }
}
