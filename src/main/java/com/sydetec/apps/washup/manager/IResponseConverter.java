/*
 * Contract for factories that build Retrofit instances with or without an RxJava call adapter,
 * plus the callback type for network IOExceptions.
 */
package com.sydetec.apps.washup.manager;

import android.support.annotation.Nullable;

import java.io.IOException;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public interface IResponseConverter {

    /**
     * Retrofit requires a base URL to end with a slash, so relative endpoint paths such as Login
     * are appended after Service1.asmx/.
     */
    String API_BASE_URL = "https://api.service.example/Service1.asmx/";

    Retrofit createDefaultRetrofitObject(NetworkErrorCallback networkErrorCallback, @Nullable String userId);

    Retrofit createDefaultRetrofitObjectWithRx(NetworkErrorCallback networkErrorCallback, @Nullable String userId);

    Retrofit createService(String username, String password, NetworkErrorCallback networkErrorCallback, String userId, CallAdapter.Factory rxCallAdapterFactory);

    interface NetworkErrorCallback {
        void onNetworkError(IOException throwable);
    }
}
