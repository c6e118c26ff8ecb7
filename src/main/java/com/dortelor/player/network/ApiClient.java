/*
 * Defines the server calls as a Retrofit interface and builds three clients from it, one per host,
 * when the class loads. Auth goes to the primary or the backup host, the new code and free code
 * calls go to the primary, and products, public key and renewal go to the payment host. Every
 * public method wraps the interface call so that the request runs on an io thread and the results
 * arrive on the Android main thread. Each one returns a cold Observable: nothing is sent until a
 * caller subscribes, and each subscription sends its own request.
 */
package com.dortelor.player.network;

import com.dortelor.player.config.Constants;
import com.dortelor.player.model.Authentification;
import com.dortelor.player.model.FreeCode;
import com.dortelor.player.model.NewCodeEntry;
import com.dortelor.player.model.PublicKeyEntry;
import com.dortelor.player.model.RenewProducts;
import com.dortelor.player.model.RenewResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server calls. Each one runs on an io thread and delivers on the main thread.
 */
public class ApiClient {

    interface Api {
        @GET("api/auth")
        Observable<Authentification> auth(@Query("code") String code);

        @GET("api/newcode")
        Observable<NewCodeEntry> newCode(@Query("code") String code);

        @GET("api/freecode")
        Observable<FreeCode> freeCode(@Query("key") String key);

        /**
         * Both values become query parameters; for example, type 2 and key k give
         * api/products?type=2&key=k.
         */
        @GET("api/products")
        Observable<RenewProducts> products(@Query("type") int type, @Query("key") String key);

        @GET("api/publickey")
        Observable<PublicKeyEntry> publicKey(@Query("key") String key);

        @FormUrlEncoded
        @POST("api/renew")
        Observable<RenewResult> renew(@Field("token") String token, @Field("email") String email,
                                      @Field("holder_name") String holderName, @Field("price") float price,
                                      @Field("currency") String currency, @Field("active_code") String activeCode,
                                      @Field("order_id") String orderId, @Field("product_name") String productName,
                                      @Field("product_id") String productId, @Field("public_ip") String publicIp);
    }

    /**
     * All three clients are built in the static initializer, so a host that Retrofit rejects makes
     * the first use of ApiClient fail with ExceptionInInitializerError.
     */
    private static final Api api = create(Constants.API_HOST);
    private static final Api backupApi = create(Constants.BACKUP_API_HOST);
    private static final Api payApi = create(Constants.PAY_HOST);

    /**
     * Gson turns reply bodies into the model classes, and the RxJava2 adapter lets the interface
     * methods return Observables.
     */
    private static Api create(String host) {
        return new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * subscribeOn moves the network request onto the io pool; observeOn then hands every result
     * and error to the main thread, so subscribers may touch views.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the code already in the form the auth host accepts, such as the output of
     * CodeEncoder.encode, and sends it as the code query value.
     */
    public static Observable<Authentification> getAuthentification(String encodedCode) {
        return onMain(api.auth(encodedCode));
    }

    /**
     * The same request as getAuthentification, sent to the backup host; which host to try, and
     * when, is up to the caller.
     */
    public static Observable<Authentification> getBackupAuthentification(String encodedCode) {
        return onMain(backupApi.auth(encodedCode));
    }

    public static Observable<NewCodeEntry> getNewCode(String code) {
        return onMain(api.newCode(code));
    }

    public static Observable<FreeCode> getFreeCode(String key) {
        return onMain(api.freeCode(key));
    }

    public static Observable<RenewProducts> getRenewProducts(int type, String key) {
        return onMain(payApi.products(type, key));
    }

    public static Observable<PublicKeyEntry> getPublicKey(String key) {
        return onMain(payApi.publicKey(key));
    }

    /**
     * Posts one renewal to the payment host; the arguments map one to one, in order, onto the form
     * fields of Api.renew.
     */
    public static Observable<RenewResult> submitRenewal(String token, String email, String holderName, float price,
                                                        String currency, String activeCode, String orderId,
                                                        String productName, String productId, String publicIp) {
        return onMain(payApi.renew(token, email, holderName, price, currency, activeCode, orderId,
                productName, productId, publicIp));
    }
}
