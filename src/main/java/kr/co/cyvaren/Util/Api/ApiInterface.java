/*
 * Retrofit turns each method into a POST to the proc name, which is inserted into the path already
 * encoded, and hands back the raw ResponseBody for the caller to parse.
 */
package kr.co.cyvaren.Util.Api;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The server's procs, each posted to BASE_URL plus the proc name (url).
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("{url}")
    Call<ResponseBody> setdata(@Path(value = "url", encoded = true) String url, @FieldMap HashMap<String, String> param);

    @POST("{url}")
    Call<ResponseBody> seturl(@Path(value = "url", encoded = true) String url);

    @FormUrlEncoded
    @POST("{url}")
    Call<ResponseBody> setdata_obj(@Path(value = "url", encoded = true) String url, @FieldMap HashMap<String, Object> param);

    /**
     * Text fields go in as parts built from the map and files as prepared parts; setfile differs
     * only in taking a single part.
     */
    @Multipart
    @POST("{url}")
    Call<ResponseBody> setfiles(@Path(value = "url", encoded = true) String url, @PartMap HashMap<String, RequestBody> param,
                                @Part MultipartBody.Part[] files);

    @Multipart
    @POST("{url}")
    Call<ResponseBody> setfile(@Path(value = "url", encoded = true) String url, @PartMap HashMap<String, RequestBody> param,
                               @Part MultipartBody.Part file);
}
