/*
 * Wraps each remote endpoint of ApiInterface in a static method that returns an RxJava Observable.
 * Every method gets the single lazily created ResponseConverter through getApi and asks it for a
 * new Retrofit instance with an RxJava call adapter. It then creates the ApiInterface proxy from
 * that instance and calls the matching endpoint, adding the shared API key. The resulting
 * Observable subscribes on a new thread and emits on the Android main thread, so subscribers can
 * update views directly. Nothing is sent until a caller subscribes.
 */
package com.sydetec.apps.washup.manager;

import android.util.Log;

import com.sydetec.apps.washup.model.BaseResponse;
import com.sydetec.apps.washup.model.Configuration;
import com.sydetec.apps.washup.model.Product;
import com.sydetec.apps.washup.model.Reservation;
import com.sydetec.apps.washup.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Created on first use by getApi and then reused by every request method, so all requests
     * share one base URL and one logging interceptor.
     */
    private static ResponseConverter serviceApi;
    /**
     * Sent as the apiKey query parameter or form field with every request made in this class.
     */
    private static final String API_KEY = "API_KEY_PLACEHOLDER";

    private static Retrofit retrofit = null;


    /**
     * Lazy initialisation without locking. The base URL comes from the api.base.url system
     * property when it is set, and otherwise from IResponseConverter.API_BASE_URL.
     */
    private static ResponseConverter getApi() {
        if (serviceApi == null) {
            serviceApi = new ResponseConverter(System.getProperty("api.base.url", IResponseConverter.API_BASE_URL), new HttpLoggingInterceptor());
        }

        return serviceApi;
    }

    public static Observable<User> doLogin(String email, String password) {
        // A null userId makes ResponseConverter take its branch without a user id. This callback
        // does nothing with an IOException it is handed except print its stack trace.
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // A new proxy is created on every call. subscribeOn and observeOn take effect only when a
        // caller subscribes, and the User or the error arrives on the main thread.
        return retrofit.create(ApiInterface.class)
                .login(email, password, API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Product>> doGetProducts() {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // Only the API key is sent, and the reply body is read by Jackson into a list of Product.
        return retrofit.create(ApiInterface.class)
                .getProducts(API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Reservation> doCreateReservation(String productId, String userId, String address, String date, String name, String phoneNumber, String customerNote, String dateFormat, String hour) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // Arguments are passed by position and must match ApiInterface.createReservation, where
        // the API key sits fifth, between date and name. Swapping two String arguments would still
        // compile but send the values under the wrong query names.
        return retrofit.create(ApiInterface.class)
                .createReservation(productId, userId, address, date, API_KEY, name, phoneNumber, customerNote, dateFormat, hour)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Reservation>> doGetReservations(String userId) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // Emits one list holding the reservations returned for the given user id.
        return retrofit.create(ApiInterface.class)
                .getReservations(userId, API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<Reservation> doDeleteReservation(String resId, String userId) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // resId is sent under the query name reservationId, and the reply is read as a single
        // Reservation.
        return retrofit.create(ApiInterface.class)
                .deleteReservation(resId, userId, API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<User> doCreateUser(String name, String email, String password, String address, String phone, String facebookId) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // The picture form field is always sent as the literal "0" from here. facebookId is passed
        // through as given.
        return retrofit.create(ApiInterface.class)
                .createUser(name, email, password, address, phone, facebookId, "0", API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Configuration> doGetConfigurations() {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // Emits a single Configuration object read from the GetConfigurations endpoint.
        return retrofit.create(ApiInterface.class)
                .getConfigurations(API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ArrayList<String>> doGetReservatedDates(String date) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // The API key comes first because getReservatedDates declares apiKey before date. The
        // reply is read as a list of strings.
        return retrofit.create(ApiInterface.class)
                .getReservatedDates(API_KEY, date)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ArrayList<Integer>> doGetAvailableDates() {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // The reply from the getDates endpoint is read as a list of integers.
        return retrofit.create(ApiInterface.class)
                .getDates(API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse> doforgotPassword(String email) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);

        // onErrorReturn turns any failure of the request into one null emission followed by
        // completion. Subscribers therefore receive null instead of onError and must check for it.
        return retrofit.create(ApiInterface.class)
                .forgotPassword(email, API_KEY)
                .onErrorReturn(throwable -> null)
                .doOnError(throwable -> Log.d("forgotpw", "daasdasd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<User> doUpdateProfile(String email, String name, String address, String phone, String picture) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // ApiInterface declares picture with encoded = true, so the caller must pass a value that
        // is already URL-encoded. Retrofit encodes the other fields itself.
        return retrofit.create(ApiInterface.class)
                .updateProfile(email, name, address, phone, picture, API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<BaseResponse> doChangePassword(String email, String password, String oldPassword) {
        Retrofit retrofit = getApi().createDefaultRetrofitObjectWithRx(new IResponseConverter.NetworkErrorCallback() {
            @Override
            public void onNetworkError(IOException throwable) {
                throwable.printStackTrace();
            }
        }, null);


        // The old and new passwords travel as form fields in the POST body rather than in the URL.
        // The reply is read as a BaseResponse.
        return retrofit.create(ApiInterface.class)
                .changePassword(email, password, oldPassword, API_KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
