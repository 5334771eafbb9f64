/*
 * Declares the remote endpoints for Retrofit, each path resolved against the base URL given to
 * ResponseConverter; for example, Login becomes the base URL followed by Login. The form-encoded
 * POST methods put their arguments in the request body, and the GET methods put them in the query
 * string. Every method also takes the API key as a parameter and returns an RxJava Observable,
 * which needs the RxJava call adapter that ResponseConverter adds on its Rx path.
 */
package com.sydetec.apps.washup.manager;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.sydetec.apps.washup.model.BaseResponse;
import com.sydetec.apps.washup.model.Configuration;
import com.sydetec.apps.washup.model.Product;
import com.sydetec.apps.washup.model.Reservation;
import com.sydetec.apps.washup.model.User;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("Login")
    Observable<User> login(@Field("email") String email, @Field("password") String password, @Field("apiKey") String apiKey);

    @GET("GetProducts")
    Observable<List<Product>> getProducts(@Query("apiKey") String apiKey);

    /**
     * Has ten query parameters that ApiClient fills by position, so this order is the contract for
     * that call.
     */
    @GET("CreateReservation")
    Observable<Reservation> createReservation(@Query("productId") String productId, @Query("userId") String userId, @Query("address") String address, @Query("date") String date, @Query("apiKey") String apiKey, @Query("name") String name, @Query("phoneNumber") String phoneNumber, @Query("customerNote") String customerNote, @Query("dateFormat") String dateFormat, @Query("hour") String hour);


    @GET("GetMyReservations")
    Observable<List<Reservation>> getReservations(@Query("userId") String userId, @Query("apiKey") String apiKey);


    @GET("DeleteReservation")
    Observable<Reservation> deleteReservation(@Query("reservationId") String reservationId, @Query("userId") String userId, @Query("apiKey") String apiKey);

    /**
     * picture is an ordinary form field here, and ApiClient.doCreateUser fills it with "0".
     */
    @FormUrlEncoded
    @POST("CreateUser")
    Observable<User> createUser(@Field("name") String username, @Field("email") String mailadres, @Field("password") String password, @Field("address") String address, @Field("phone") String phone, @Field("facebookId") String facebookId, @Field("picture") String picture, @Field("apiKey") String apiKey);

    @GET("GetConfigurations")
    Observable<Configuration> getConfigurations(@Query("apiKey") String apiKey);

    @GET("getReservedDates")
    Observable<ArrayList<String>> getReservatedDates(@Query("apiKey") String apiKey, @Query("date") String date);

    @GET("getDates")
    Observable<ArrayList<Integer>> getDates(@Query("apiKey") String apiKey);

    @GET("ForgotPassword")
    Observable<BaseResponse> forgotPassword(@Query("email") String email, @Query("apiKey") String apiKey);


    @FormUrlEncoded
    @POST("changePassword")
    Observable<BaseResponse> changePassword(@Field("email") String email, @Field("password") String password, @Field("oldPassword") String oldPassword, @Field("apiKey") String apiKey);

    /**
     * encoded = true makes Retrofit put the picture value into the URL exactly as given, without
     * percent-encoding it, while the other query values are encoded.
     */
    @JsonIgnore
    @GET("UpdateUser")
    Observable<User> updateProfile(@Query("email") String email, @Query("name") String name, @Query("address") String address, @Query("phone") String phone, @Query(value = "picture", encoded = true) String picture, @Query("apiKey") String apiKey);

}
