/*
 * Builds a single Retrofit client lazily and offers one static method per endpoint. Each method
 * reads the stored token from the database, fills the matching ApiService call and enqueues it
 * with the caller's callback. Gson converts the bodies. The variants without dates pass null, and
 * Retrofit leaves null @Query values out of the URL, so the request goes out with no date
 * parameters at all.
 */
package com.dratetec.edashboard.tanrise.app.retrofit;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.db.DbUser;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.DefaultResponse;
import com.dratetec.edashboard.tanrise.app.model.GetAktivitasCustomerResponse;
import com.dratetec.edashboard.tanrise.app.model.GetCashInResponse;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.app.model.GetPenjualanResponse;
import com.dratetec.edashboard.tanrise.app.model.GetSalesListResponse;
import com.dratetec.edashboard.tanrise.app.model.GetStockInResponse;
import com.dratetec.edashboard.tanrise.app.model.LoginRequest;
import com.dratetec.edashboard.tanrise.app.model.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call to the backend, whose address is the server_url setting. Login sends the
 * credentials; every other call sends the session token of the stored user. A date range left
 * out (null) means today. Callbacks arrive on the main thread.
 */
public class RetrofitApi {
    /**
     * Header name shared by every call except login.
     */
    private static final String TOKEN = "Token";

    /**
     * Adds nothing to Retrofit's Callback; implementers supply onResponse and onFailure.
     */
    public interface OnResponse<T> extends Callback<T> {
    }

    /**
     * Paths are relative to the base URL, which Retrofit accepts only when it ends in a slash. The
     * interface is package-private, and the tests reach it by its binary name.
     */
    interface ApiService {
        @POST("login")
        Call<LoginResponse> login(@Body LoginRequest loginRequest);

        @POST("logout")
        Call<DefaultResponse> logout(@Header(TOKEN) String token);

        @GET("deptmarketing")
        Call<GetDeptMarketingResponse> getDeptMarketing(@Header(TOKEN) String token);

        /**
         * Stock takes only the department, with no date range.
         */
        @GET("stockin")
        Call<GetStockInResponse> getStockIn(@Header(TOKEN) String token, @Query("DeptID") String deptId);

        @GET("penjualan")
        Call<GetPenjualanResponse> getPenjualan(@Header(TOKEN) String token, @Query("DeptID") String deptId,
                                                @Query("TanggalDari") String dari, @Query("TanggalSampai") String sampai);

        @GET("cashin")
        Call<GetCashInResponse> getCashIn(@Header(TOKEN) String token, @Query("DeptID") String deptId,
                                          @Query("TanggalDari") String dari, @Query("TanggalSampai") String sampai);

        @GET("aktivitascustomer")
        Call<GetAktivitasCustomerResponse> getAktivitasCustomer(@Header(TOKEN) String token, @Query("DeptID") String deptId,
                                                                @Query("TanggalDari") String dari, @Query("TanggalSampai") String sampai);

        /**
         * The sales list takes no DeptID, only the token and the range.
         */
        @GET("sales")
        Call<GetSalesListResponse> getListSales(@Header(TOKEN) String token,
                                                @Query("TanggalDari") String dari, @Query("TanggalSampai") String sampai);
    }

    /**
     * Cached after first use and not rebuilt here, so a new server_url applies only once this is
     * null again. The tests swap it through reflection by this field name, so renaming it breaks
     * them.
     */
    private static ApiService service;

    private static ApiService service(Context context) {
        // The first caller's context supplies both the base URL and the main-thread executor;
        // contexts passed on later calls are ignored.
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ContextCompat.getMainExecutor(context.getApplicationContext()))
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    private static String token(Context context) {
        DbUser.User user = DbUser.getUser(context);
        return user == null ? null : user.getToken();
    }

    /**
     * No token is sent here, since no session exists yet. Callers pass the password already
     * hashed, as the test helper does with AppHelper.toMD5.
     */
    public static void login(Context context, String email, String md5Password, OnResponse<LoginResponse> callback) {
        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        request.setPassword(md5Password);
        request.setiMEI(AppHelper.getImei(context, email));
        service(context).login(request).enqueue(callback);
    }

    public static void logout(Context context, OnResponse<DefaultResponse> callback) {
        // The stored token is read before the request goes out; this method leaves the database
        // row in place.
        service(context).logout(token(context)).enqueue(callback);
    }

    public static void getDeptMarketing(Context context, OnResponse<GetDeptMarketingResponse> callback) {
        service(context).getDeptMarketing(token(context)).enqueue(callback);
    }

    public static void getStockIn(Context context, String deptId, OnResponse<GetStockInResponse> callback) {
        service(context).getStockIn(token(context), deptId).enqueue(callback);
    }

    public static void getDefaultPenjualan(Context context, String deptId, OnResponse<GetPenjualanResponse> callback) {
        // With both dates null the URL carries only DeptID, for example penjualan?DeptID=5.
        getFilterPenjualan(context, deptId, null, null, callback);
    }

    /**
     * dari and sampai are sent exactly as given, with no format check here.
     */
    public static void getFilterPenjualan(Context context, String deptId, String dari, String sampai,
                                          OnResponse<GetPenjualanResponse> callback) {
        service(context).getPenjualan(token(context), deptId, dari, sampai).enqueue(callback);
    }

    public static void getDefaultCashIn(Context context, String deptId, OnResponse<GetCashInResponse> callback) {
        getFilterCashIn(context, deptId, null, null, callback);
    }

    public static void getFilterCashIn(Context context, String deptId, String dari, String sampai,
                                       OnResponse<GetCashInResponse> callback) {
        service(context).getCashIn(token(context), deptId, dari, sampai).enqueue(callback);
    }

    public static void getAktivitasCustomer(Context context, String deptId, String dari, String sampai,
                                            OnResponse<GetAktivitasCustomerResponse> callback) {
        // Unlike sales and cash in, this has no overload without dates; callers pass null
        // themselves.
        service(context).getAktivitasCustomer(token(context), deptId, dari, sampai).enqueue(callback);
    }

    public static void getListSalesToday(Context context, OnResponse<GetSalesListResponse> callback) {
        getListSalesFilter(context, null, null, callback);
    }

    public static void getListSalesFilter(Context context, String dari, String sampai,
                                          OnResponse<GetSalesListResponse> callback) {
        // Same token lookup as the other calls, but the request carries no department.
        service(context).getListSales(token(context), dari, sampai).enqueue(callback);
    }
}
