/*
 * Sends one asynchronous request per instance to an endpoint path below BASE_URL and reports the
 * outcome to the caller's Handler. Each constructor copies the path into the parameter map under
 * "method", logs the map, and calls the createRetrofit overload that matches its arguments. That
 * overload builds a new OkHttp and Retrofit client, turns the parameters and any image URIs into
 * an ApiInterface call, and enqueues it. The callback in result sends a Message whose what is -1
 * on failure, 1 on a normal reply or 2 when the body mentions a 404 message. On the reply paths
 * the message data also carries the path under "url".
 */
package kr.co.cyvaren.Util.Api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kr.co.cyvaren.Util.FileUploadHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    private Handler handler;
    private String url;
    private Uri file;
    private ArrayList<Uri> files;
    private HashMap<String, Uri> hashFiles;
    private Context context;
    String TAG = "API";

    /**
     * Taken from the api.base_url system property when it is set. Retrofit needs a base URL that
     * ends with a slash, which the fallback value does.
     */
    String BASE_URL= System.getProperty("api.base_url", "https://api-host.example/api/procs/");

    /**
     * The first argument is never read, and the request carries only {"method": url}.
     */
    public ApiClient(String s, String url, Handler handler){
        this.handler = handler;
        this.url = url;
        HashMap<String, String> map = new HashMap<>();
        map.put("method", url);
        write_Log(map);
        createRetrofit(map);
    }

    public ApiClient(HashMap<String, String> param, String url, Uri file, Handler handler){
        this.handler = handler;
        this.url = url;
        this.file = file;
        // This call adds "method" to the caller's own map, so the map still holds that entry after
        // the constructor returns.
        param.put("method", url);
        write_Log(param);
        createRetrofit(param, file);
    }

    public ApiClient(HashMap<String, String> param, String url, Handler handler){
        this.handler = handler;
        this.url = url;
        param.put("method", url);

        write_Log(param);
        createRetrofit(param);
    }

    /**
     * The extra String only selects these Object-valued overloads. Its content is not used for the
     * request.
     */
    public ApiClient(HashMap<String, Object> map, String url, Handler handler, String type){
        this.handler = handler;
        this.url = url;
        map.put("method", url);

        write_Log(map, type);
        createRetrofit(map, type);
    }

    public ApiClient(HashMap<String, String> param, String url, ArrayList<Uri> files, Handler handler){
        this.handler = handler;
        this.url = url;
        this.files = files;
        param.put("method", url);
        write_Log(param);
        createRetrofit(param, files);
    }

    public ApiClient(HashMap<String, String> param, String url, HashMap<String, Uri> files, Handler handler){
        this.handler = handler;
        this.url = url;
        this.hashFiles = files;
        param.put("method", url);
        write_Log(param);
        createRetrofit(param, files);
    }

    /**
     * Joins the entries into one line as "key/value, " pairs. For example,
     * {"method":"login","id":"a"} gives "method/login, id/a, " in whatever order the HashMap
     * iterates, and a null value appears as "key/null".
     */
    void write_Log(HashMap<String, String> map){
        Log.i("api", "sender = ApiClient : url = " + url);
        String data = "";
        String[] arr = new String[map.size()];
        int i = 0;
        for(String key : map.keySet()){
            arr[i ++] = key + "/" + map.get(key);
        }
        for(int k = 0; k < arr.length; k ++){
            data += arr[k].toString() + ", ";
        }
        Log.d("api", url + " : Data = " + data);
    }

    /**
     * Same output as the String version. Values are written through string concatenation, so each
     * Object shows as its toString() form.
     */
    void write_Log(HashMap<String, Object> map, String type){
        Log.i("api", "sender = ApiClient : url = " + url);
        String data = "";
        String[] arr = new String[map.size()];
        int i = 0;
        for(String key : map.keySet()){
            arr[i ++] = key + "/" + map.get(key);
        }
        for(int k = 0; k < arr.length; k ++){
            data += arr[k].toString() + ", ";
        }
        Log.d("api", url + " : Data = " + data);
    }

    private void createRetrofit(HashMap<String, String> param){
        // The connect timeout is 10 minutes, while reading and writing each allow 60 seconds of
        // inactivity.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        ApiInterface dataService = retrofit.create(ApiInterface.class);
        Call<ResponseBody> getdata = null;
        if(param != null){
            // Through the constructors param is never null at this point, because they all call
            // put on the map before they get here.
            getdata = dataService.setdata(url, param);
        }else{
            getdata = dataService.seturl(url);
        }
        result(getdata);
        // shutdown() refuses new tasks but lets work already handed to the pool finish. The call
        // just enqueued on this fresh client still runs, and the pool's threads end after it,
        // instead of every instance leaving its own pool alive.
        okHttpClient.dispatcher().executorService().shutdown();
    }

    private void createRetrofit(HashMap<String, Object> param, String type){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        ApiInterface dataService = retrofit.create(ApiInterface.class);
        Call<ResponseBody> getdata = null;
        if(param != null){
            // Same flow as the String overload, except the map values are Objects and go through
            // setdata_obj.
            getdata = dataService.setdata_obj(url, param);
        }else{
            getdata = dataService.seturl(url);
        }
        result(getdata);
        okHttpClient.dispatcher().executorService().shutdown();
    }

    private void createRetrofit(HashMap<String, String> param, HashMap<String, Uri> files){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface dataService = retrofit.create(ApiInterface.class);
        // Text fields and file parts are built before the call is created, so resizing the images
        // happens on the constructor's thread before the request is enqueued.
        Call<ResponseBody> getdata = dataService.setfiles(url, setParam(param), setParamFiles(files));
        result(getdata);
        okHttpClient.dispatcher().executorService().shutdown();
    }

    private void createRetrofit(HashMap<String, String> param, ArrayList<Uri> files){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface dataService = retrofit.create(ApiInterface.class);
        // Unlike the HashMap overload, every file here goes out under the single part name
        // "photo_arr[]".
        Call<ResponseBody> getdata = dataService.setfiles(url, setParam(param), setParamFiles(files));
        result(getdata);
        okHttpClient.dispatcher().executorService().shutdown();
    }

    private void createRetrofit(HashMap<String, String> param, Uri file){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface dataService = retrofit.create(ApiInterface.class);
        // A single file is always sent under the part name "photo1", together with the fields from
        // setParam.
        Call<ResponseBody> getdata = dataService.setfile(url, setParam(param), setParamFile(file));
        result(getdata);
        okHttpClient.dispatcher().executorService().shutdown();
    }

    /**
     * Wraps each value as a multipart/form-data body under its original key, so the server
     * receives plain text fields next to the file parts.
     */
    private HashMap<String, RequestBody> setParam(HashMap<String, String> param){
        HashMap<String, RequestBody> map = new HashMap<>();
        for(String key : param.keySet()){
            map.put(key, RequestBody.create(MultipartBody.FORM, param.get(key)));
        }
        return map;
    }

    /**
     * The array is sized from the map, and i follows the iteration order, so every slot is filled.
     * Each part is named by its map key, and its filename is the name of the file that
     * FileUploadHelper returns.
     */
    private MultipartBody.Part[] setParamFiles(HashMap<String, Uri> files){
        FileUploadHelper helper = new FileUploadHelper();
        MultipartBody.Part[] partBodyArray = new MultipartBody.Part[files.size()];
        int i = 0;
        for(String key : files.keySet()){
            Uri file_uri = files.get(key);
            File f = helper.getResizeFile(file_uri);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), f);
            partBodyArray[i] = MultipartBody.Part.createFormData(key, f.getName(), fileBody);
            i ++;
        }
        return partBodyArray;
    }

    private MultipartBody.Part[] setParamFiles(ArrayList<Uri> files){
        FileUploadHelper helper = new FileUploadHelper();

        MultipartBody.Part[] partBodyArray = new MultipartBody.Part[files.size()];
        for(int i = 0; i < files.size(); i++){
            File f = helper.getResizeFile(files.get(i));
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), f);
            // The shared name "photo_arr[]" sends the images as one array field, in list order.
            partBodyArray[i] = MultipartBody.Part.createFormData("photo_arr[]", f.getName(), fileBody);
        }
        return partBodyArray;
    }

    private MultipartBody.Part setParamFile(Uri file){
        FileUploadHelper helper = new FileUploadHelper();
        MultipartBody.Part partBodyArray = null;
        File f = helper.getResizeFile(file);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), f);
        partBodyArray = MultipartBody.Part.createFormData("photo1", f.getName(), fileBody);
        return partBodyArray;
    }

    private void result(Call<ResponseBody> getdata){
        if(getdata != null){
            getdata.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A missing body or a non-2xx status gives what = -1. Here obj holds the error
                    // text as a quoted JSON string from Gson, and the data bundle still carries
                    // the url.
                    if((response.body() == null)||(!response.isSuccessful())){
                        Gson gson = new Gson();
                        Message msg = Message.obtain();
                        msg.obj = gson.toJson("서버에서 데이터를 불러오지 못했습니다.");
                        msg.getData().putString("url", url);
                        msg.what = -1;
                        handler.sendMessage(msg);
                        return;
                    }
                    Message msg = Message.obtain();
                    String data = null;
                    try {
                        // string() reads and closes the body, so it can only be called once per
                        // response.
                        data = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure goes to the same -1 path as a network failure, so the
                        // message carries no url.
                        error(e);
                        return;
                    }
                    msg.obj = data;
                    msg.getData().putString("url", url);
                    String msg_ = String.valueOf(data);
                    // Plain substring test on the raw text. For example, a body containing
                    // {"message":"404 not found"} gives what = 2, and any other successful body
                    // gives 1.
                    if(msg_.contains("message\":\"404")){
                        msg.what = 2;
                        Log.d("msg@@@@", msg_ + "와우");
                    }else {
                        msg.what = 1;
                        Log.d("msg@@@@", msg_ + "정상");
                    }
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Covers transport failures and failures in converting the response, both
                    // reported through error().
                    error(t);
                }
            });
        }
    }

    /**
     * Unlike the failed-response branch, obj here is the plain Korean text without JSON quoting,
     * and no "url" is added, so handlers cannot tell which request failed from the data bundle.
     */
    private void error(Throwable t){
        Message msg = Message.obtain();
        msg.obj = "네트워크를 확인해 주세요.";
        msg.what = -1;
        handler.sendMessage(msg);
        Log.e("onResponse", t.toString());
    }

}
