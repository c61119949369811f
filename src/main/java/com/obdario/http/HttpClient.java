/*
 * Gives the app one lazily built OkHttpClient and a set of common headers that is stamped onto
 * every request. Each GET, form POST, multipart POST and download builds its request through
 * newBuilder and sends it with getClient(). newBuilder fills the header map on first use from the
 * user agent and the stored user id and token. The headers then stay as they are until
 * initCommonParams or resetCommonParams replaces them, so a changed login reaches requests only
 * after one of those runs. Synchronous variants return a Response that the caller must close.
 * Call-returning variants enqueue the request and answer on OkHttp's background threads.
 */
package com.obdario.http;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.TimeoutHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 封装：公共请求头（UA、用户 id、token）、同步/异步的 GET、表单 POST、文件上传和下载。
 */
public class HttpClient {

    /**
     * 下载回调
     */
    public interface Callback {
        /**
         * All three are called on OkHttp's background thread, not the main thread.
         */
        void onDownloadSuccess();

        void onDownloadFailed();

        /**
         * Whole percent of bytes written, sent after every buffer read, and only when the server
         * sent a length.
         */
        void onProgress(int i);
    }

    /**
     * Built once; the timeouts are read from TimeoutHelper at that moment, so later timeout
     * changes don't reach this client.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Keeps insertion order, so headers go out in a fixed order. Every method that touches it is
     * static synchronized, so they all share the class lock.
     */
    private static final Map<String, String> commonParams = new LinkedHashMap<>();

    /**
     * Synchronized so that concurrent first calls still build only one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TimeoutHelper.getTimeout(true), TimeUnit.MILLISECONDS)
                    .readTimeout(TimeoutHelper.getTimeout(false), TimeUnit.MILLISECONDS)
                    .writeTimeout(TimeoutHelper.getTimeout(false), TimeUnit.MILLISECONDS)
                    .hostnameVerifier(new AppHostnameVerifier())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 公共参数（请求头）：用户 id 和 token 取自登录后保存的值。
     */
    public static synchronized void initCommonParams() {
        // Cleared first, so a stale user id or token is not kept when the stored value is now
        // null.
        commonParams.clear();
        // If reading the user agent fails, only those two headers are lost; the login values below
        // are still tried.
        try {
            commonParams.put("User-Agent", HttpNet.getUserAgent());
            commonParams.put("X-API-UA", HttpNet.getUserAgent());
        } catch (Exception unused) {
        }
        try {
            SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            String userid = help.getStringValue("userid");
            String token = help.getStringValue("token");
            // Only non-null stored values become headers.
            if (userid != null) {
                commonParams.put("X-API-USERID", userid);
            }
            if (token != null) {
                commonParams.put("X-API-TOKEN", token);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Replaces the whole header set. A null or empty map leaves it empty, which makes the next
     * newBuilder rebuild the defaults through initCommonParams.
     */
    public static synchronized void resetCommonParams(Map<String, String> map) {
        commonParams.clear();
        if (map != null) {
            commonParams.putAll(map);
        }
    }

    /**
     * header() replaces any earlier value with the same name, so each header gets one value.
     */
    private static synchronized Request.Builder newBuilder(String str) {
        if (commonParams.isEmpty()) {
            initCommonParams();
        }
        Request.Builder builder = new Request.Builder().url(str);
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    private static RequestBody formBody(HttpNet.ParamList paramList) {
        FormBody.Builder builder = new FormBody.Builder();
        if (paramList != null) {
            for (HttpNet.NameValue nameValue : paramList.getParams()) {
                // Pairs with a null name are skipped. A null value is sent as an empty string; any
                // other value is sent through toString().
                if (nameValue.name != null) {
                    builder.add(nameValue.name, nameValue.value == null ? "" : nameValue.value.toString());
                }
            }
        }
        return builder.build();
    }

    /**
     * Unlike formBody, this needs a non-null list. The file flag of every named entry must also be
     * non-null for booleanValue().
     */
    private static RequestBody multipartBody(ArrayList<HttpNet.NameValue> arrayList) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (HttpNet.NameValue nameValue : arrayList) {
            if (nameValue.name == null) {
                continue;
            }
            // A file entry may hold a File or a path string. It is sent as octet-stream with the
            // file's name as filename. A file entry with a null value falls to the text branch and
            // is sent as an empty string.
            if (nameValue.file.booleanValue() && nameValue.value != null) {
                File file = nameValue.value instanceof File ? (File) nameValue.value : new File(nameValue.value.toString());
                builder.addFormDataPart(nameValue.name, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                builder.addFormDataPart(nameValue.name, nameValue.value == null ? "" : nameValue.value.toString());
            }
        }
        return builder.build();
    }

    /**
     * Blocks until the headers arrive. The caller owns the Response and must close it.
     */
    public static Response get(String str) throws IOException {
        return getClient().newCall(newBuilder(str).get().build()).execute();
    }

    /**
     * Returns the Call so the caller can cancel it.
     */
    public static Call get(String str, okhttp3.Callback callback) {
        Call call = getClient().newCall(newBuilder(str).get().build());
        call.enqueue(callback);
        return call;
    }

    public static Call request(String str, okhttp3.Callback callback) {
        return get(str, callback);
    }

    public static Call sendRequest(String str, okhttp3.Callback callback) {
        return get(str, callback);
    }

    /**
     * With parameters this overload is a form POST, while the two-argument sendRequest is a GET.
     */
    public static Call sendRequest(String str, HttpNet.ParamList paramList, okhttp3.Callback callback) {
        return post(str, paramList, callback);
    }

    public static Response post(String str, HttpNet.ParamList paramList) throws IOException {
        return getClient().newCall(newBuilder(str).post(formBody(paramList)).build()).execute();
    }

    public static Call post(String str, HttpNet.ParamList paramList, okhttp3.Callback callback) {
        Call call = getClient().newCall(newBuilder(str).post(formBody(paramList)).build());
        call.enqueue(callback);
        return call;
    }

    public static Response postMultipart(String str, ArrayList<HttpNet.NameValue> arrayList) throws IOException {
        return getClient().newCall(newBuilder(str).post(multipartBody(arrayList)).build()).execute();
    }

    /**
     * 把上传到 OSS 后的头像地址提交给服务器
     */
    public static Call submitAvatar(String str, okhttp3.Callback callback) {
        HttpNet.ParamList paramList = new HttpNet.ParamList();
        paramList.add("avatar", str);
        // Sends the address as the "avatar" form field to the endpoint path that ApiClient.url
        // builds.
        return post(ApiClient.url(null, "user", "/upload_avatar.php"), paramList, callback);
    }

    /**
     * 下载文件到 dir/fileName
     */
    public static Call download(String str, final String dir, final String fileName, final Callback callback) {
        // Writes straight to dir/fileName with no temporary file, overwriting any existing file of
        // that name. The missing folder is created on the response thread.
        Call call = getClient().newCall(newBuilder(str).get().build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call2, IOException iOException) {
                if (callback != null) {
                    callback.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call2, Response response) {
                ResponseBody body = response.body();
                // Closed here because the try block that closes it is not reached on this path.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    if (callback != null) {
                        callback.onDownloadFailed();
                    }
                    return;
                }
                File folder = new File(dir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File file = new File(folder, fileName);
                long total = body.contentLength();
                long sum = 0L;
                byte[] buf = new byte[4096];
                try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        if (callback != null && total > 0) {
                            // Reported after every 4096-byte read, so the same percent can repeat.
                            // Example with total 10000 and full reads: 40, 81, 100.
                            callback.onProgress((int) (sum * 100 / total));
                        }
                    }
                    os.flush();
                } catch (IOException e) {
                    file.delete();
                    if (callback != null) {
                        callback.onDownloadFailed();
                    }
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the copy finished and the response was closed.
                if (callback != null) {
                    callback.onDownloadSuccess();
                }
            }
        });
        return call;
    }
}
