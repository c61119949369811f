/*
 * Uploads local files to Alibaba Cloud OSS through a lazily created helper, either blocking
 * (uploadAndGetUrl, uploadImage) or asynchronously with a callback (uploadFileAsync, upload).
 * Every upload path first calls initClient with an upload type. initClient picks the endpoint and
 * bucket from the JSON stored under the sts_conf preference. It then builds an OSSClient whose
 * credential provider fetches temporary STS credentials from a module service found through
 * ARouter. The client, endpoint, bucket and last type are instance fields shared by all callers,
 * so each upload copies the client and bucket into locals right after initClient. buildObjectKey
 * produces object keys spread into folders by business type, month, day and hour.
 */
package com.rensavio.obdario.commonlibrary.helper.oss;

import android.text.TextUtils;
import android.util.Log;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;

import lib.common.base.util.CollectionUtils;

import java.net.HttpURLConnection;
import java.util.Calendar;

/**
 * Effect :阿里云OSS服务
 */
public class AliOssHelper {

    /**
     * Created on the first getInstance call; volatile so the double-checked lock publishes a fully
     * built helper to other threads.
     */
    private static volatile AliOssHelper instance;
    private com.alibaba.sdk.android.oss.OSSClient ossClient;
    /**
     * Endpoint and bucket are defaults for when no per-type config applies; initClient overwrites
     * both before each rebuild, so they describe the client built last.
     */
    private String endpoint = "oss-cn-shenzhen.aliyuncs.com";
    public String bucketName = "img1-obdario-mobi";
    private IObdarioModuleSeivice moduleService;
    /**
     * Upload type of the current client; it starts as type_chat, but the first initClient still
     * builds a client because ossClient is null then.
     */
    private String type = "type_chat";
    protected Gson gson = new Gson();

    public static AliOssHelper getInstance() {
        if (instance == null) {
            synchronized (AliOssHelper.class) {
                if (instance == null) {
                    instance = new AliOssHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the outcome of uploadFileAsync; both methods get back the original path and key, so
     * one callback can tell several uploads apart.
     */
    public interface UploadCallback {
        void onSuccess(String url, String imagePath, String key);

        void onFailure(String imagePath, String key);
    }

    /**
     * 同步上传文件，成功时返回访问地址，否则返回空字符串
     */
    public String uploadAndGetUrl(String type, String key, String imagePath) {
        // initClient rebuilds the client only when the type differs from the last one; the client
        // and bucket are kept here so that another type's upload meanwhile does not change them.
        initClient(type);
        final com.alibaba.sdk.android.oss.OSSClient client = ossClient;
        final String bucket = bucketName;
        PutObjectRequest put = new PutObjectRequest(bucket, key, imagePath);
        try {
            // putObject blocks the calling thread until the upload finishes or fails.
            PutObjectResult result = client.putObject(put);
            Logger.debugBusinessReport("AliOssHelper", "动态视频上传", "返回结果:" + result, false);
            // A result without HTTP 200 gives the same empty string as an exception, so callers
            // can only recognise success by a non-empty return.
            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                return client.presignPublicObjectURL(bucket, key);
            } else {
                return "";
            }
        } catch (ClientException clientException) {
            // Both exception kinds are logged and swallowed, and control falls through to the
            // empty-string return.
            clientException.printStackTrace();
            Logger.debugBusinessReport("AliOssHelper", "动态视频上传", "ClientException:" + clientException.getMessage(), false);
        } catch (ServiceException serviceException) {
            serviceException.printStackTrace();
            Logger.debugBusinessReport("AliOssHelper", "动态视频上传", "ServiceException:" + serviceException.getMessage(), false);
        }
        return "";
    }

    /**
     * Switches endpoint, bucket and client when the upload type changes (or no client exists yet);
     * calling again with the same type reuses the current client. An unlisted type falls back to the
     * default endpoint and bucket.
     */
    public void initClient(String type) {
        // A rebuild happens when no client exists yet or the requested type differs from the
        // stored one, compared through CollectionUtils.getString. A repeated type keeps the
        // existing client, endpoint and bucket untouched.
        if (ossClient == null || !CollectionUtils.getString(this.type).equals(type)) {
            Logger.debugWithTag("AliOssHelper", "TYPE==" + type);
            this.type = type;
            // The SDK calls this provider when it needs credentials, not during initClient, so the
            // service and STS string are read at that later time; the log records whether that
            // happens on the main thread.
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    Logger.debugWithTag("AliOssHelper", "OSSFederationToken 主线程3：" + ClickUtils.isMainThread());

                    OSSFederationToken result = null;
                    try {
                        // The service is looked up through ARouter on every token request; if it
                        // is missing, or its string is empty, the provider returns null.
                        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build(
                                "/app/ObdarioModuleServiceImple").navigation();
                        if(moduleService == null) {
                            return null;
                        }
                        // The string returned by getUserId is parsed as an StsInfoResult whose
                        // data object carries the four STS fields.
                        String stsInfo = moduleService.getUserId();
                        if (CollectionUtils.isNotEmpty(stsInfo)) {
                            StsInfoResult stsInfoResult = gson.fromJson(stsInfo, StsInfoResult.class);
                            StsInfo data = stsInfoResult.data;
                            String ak = data.AccessKeyId;
                            String sk = data.AccessKeySecret;
                            String token = data.SecurityToken;
                            String expiration = data.Expiration;
                            result = new OSSFederationToken(ak, sk, token, expiration);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing data object ends up here, and null is
                        // returned because result is only assigned after all four fields are read.
                        e.printStackTrace();
                    }
                    return result;
                }
            };

            // sts_conf holds the per-type configuration as JSON in the StsConf shape; when it is
            // empty, both endpoint and bucket fall back to the defaults.
            String typeStr = PreferenceHelper.getInstance().getStringWithDefault("sts_conf", "");

            if (!TextUtils.isEmpty(typeStr)) {
                StsConf stsConf = gson.fromJson(typeStr, StsConf.class);
                StsConf.StsDataConf config = null;
                //根据type取出bucketName和endPoint
                if ("type_blog".equals(type)) {
                    config = stsConf.getBlog();
                } else if ("type_chat".equals(type)) {
                    config = stsConf.getChat();
                } else if ("type_album".equals(type)) {
                    config = stsConf.getAlbum();
                } else if ("type_avatar".equals(type)) {
                    config = stsConf.getAvatar();
                } else if ("type_expression".equals(type)) {
                    config = stsConf.getExpression();
                }

                if (config != null) {
                    // Endpoint and bucket fall back separately, so a config that has only a bucket
                    // name gets that bucket with the default endpoint.
                    endpoint = !CollectionUtils.isEmpty(config.getEndpoint()) ? config.getEndpoint() : "oss-cn-shenzhen.aliyuncs.com";
                    bucketName = !CollectionUtils.isEmpty(config.getBucketName()) ? config.getBucketName() : "img1-obdario-mobi";
                } else {
                    endpoint = "oss-cn-shenzhen.aliyuncs.com";
                    bucketName = "img1-obdario-mobi";
                }
            } else {
                endpoint = "oss-cn-shenzhen.aliyuncs.com";
                bucketName = "img1-obdario-mobi";
            }
            // The new client replaces the shared one for every later upload; SdkConfig.appContext
            // supplies the Android context the SDK needs.
            ossClient = new com.alibaba.sdk.android.oss.OSSClient(SdkConfig.appContext, endpoint, credentialProvider);
        }
    }

    /**
     * Builds businessType/YYYYMM/DD/HH/<hash><suffix> from the current local time. The hash is
     * taken over the user id joined with the current milliseconds. For example, businessType blog
     * and key photo.jpg at month 3, day 9, hour 7 give blog/ then the year and 03/09/07/, then the
     * hash and .jpg.
     */
    public String buildObjectKey(String businessType, String key) {
        String time = String.valueOf(System.currentTimeMillis());
        String userID = UserConfig.getInstance().getUserId();

        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        int mon = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hou = calendar.get(Calendar.HOUR_OF_DAY);
        String month = String.valueOf(mon);
        // Month, day and hour are zero-padded to two digits, so month 3 becomes 03 while day 12
        // stays 12.
        if (mon < 10)
            month = "0" + mon;
        String date = String.valueOf(day);
        if (day < 10)
            date = "0" + day;
        String hour = String.valueOf(hou);
        if (hou < 10)
            hour = "0" + hou;
        Logger.debugWithTag("AliOssHelper", "YEAR:" + year + ",Month:" + month + ",day:" + date);

        String suffix = "";
        // The suffix runs from the last dot to the end, and a key with no dot gets none. A dot
        // inside a folder name, as in dir.v2/file, yields .v2/file; that contains a slash, so it
        // is dropped.
        int index = key.lastIndexOf(".");
        if (index > -1) {
            suffix = key.substring(index);
            if (CollectionUtils.isNotEmpty(suffix)) {
                if (suffix.contains("/")) {
                    CollectionUtils.logError("文件类型", "后缀异常:" + key);
                    suffix = "";
                }
            }
        }
        Logger.debugWithTag("AliOssHelper", "type:" + suffix);
        // 年和月之间没有分隔符
        return new StringBuilder()
                .append(businessType)
                .append("/")
                .append(year)
                .append(month).append("/")
                .append(date).append("/")
                .append(hour).append("/")
                .append(CollectionUtils.hashString(userID + time))
                .append(suffix).toString();

    }

    /**
     * Shortcut that files the key under the blog business folder.
     */
    public String buildBlogKey(String key) {
        return buildObjectKey("blog", key);
    }

    /**
     * Performs the same blocking upload as uploadAndGetUrl, but a non-200 result is logged as an
     * error and exceptions only print a stack trace. The bucket in the first log line is the one
     * from before initClient, which may change it.
     */
    public String uploadImage(String type, String key, String imagePath) {
        Logger.debugWithTag("AliOssHelper", "准备上传图片:" + key + "，filePath:" + imagePath + " bucketName==" + bucketName);
        initClient(type);
        final com.alibaba.sdk.android.oss.OSSClient client = ossClient;
        final String bucket = bucketName;
        PutObjectRequest put = new PutObjectRequest(bucket, key, imagePath);
        try {
            PutObjectResult result = client.putObject(put);
            Logger.debugWithTag("AliOssHelper", "result:" + result);
            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                return client.presignPublicObjectURL(bucket, key);
            } else {
                CollectionUtils.logError("阿里云", "图片上传失败:"+result);
                return "";
            }
        } catch (ClientException clientException) {
            clientException.printStackTrace();
        } catch (ServiceException serviceException) {
            serviceException.printStackTrace();
        }
        return "";
    }

    /** The same as uploadFileAsync. */
    public void upload(String type, String key, String imagePath, UploadCallback callback) {
        uploadFileAsync(type, key, imagePath, callback);
    }

    /**
     * Starts the upload and returns at once; the SDK reports the outcome on one of the two methods
     * below, and a null callback simply skips notification.
     */
    public void uploadFileAsync(String type, String key, final String imagePath, final UploadCallback callback) {
        Logger.debugWithTag("AliOssHelper", "准备上传文件名:" + key + "，filePath:" + imagePath);
        initClient(type);
        final com.alibaba.sdk.android.oss.OSSClient client = ossClient;
        final String bucket = bucketName;
        PutObjectRequest put = new PutObjectRequest(bucket, key, imagePath);

        client.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This path does not look at the status code. The URL uses the copied bucket and
                // the key, while the log reads the current endpoint and bucketName fields, which a
                // later initClient may already have changed.
                String url = client.presignPublicObjectURL(bucket, key);
                Logger.debugWithTag("AliOssHelper", "UploadSuccess,url:" + url + " ossEndpoint==" + endpoint + " bucketName==" + bucketName);
                if (callback != null) {
                    callback.onSuccess(url, imagePath, key);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // Either exception may be null. For service errors, the error code, request id,
                // host id and raw response are logged separately.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // The callback gets only the path and key, not the exception that caused the
                // failure.
                if (callback != null) {
                    callback.onFailure(imagePath, key);
                }
            }
        });
    }

    /**
     * Holds the temporary credentials parsed from the STS string; Gson fills fields by name, so
     * the JSON keys must match these capitalized field names.
     */
    public static class StsInfo extends BaseBean {
        private static final long serialVersionUID = -3803039767046652400L;
        public String AccessKeyId;
        public String AccessKeySecret;
        public String Expiration;
        public String SecurityToken;
    }
}
