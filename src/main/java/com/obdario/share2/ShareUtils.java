/*
 * Starts shares to WeChat, QQ and Qzone, opens those apps and another app by URI scheme, and keeps
 * the server share configuration in preferences. WeChat shares build a WXMediaMessage wrapped in a
 * SendMessageToWX.Req and pass it to a freshly registered IWXAPI. Cover bitmaps come from the
 * caller, from an image loader, or from a download on a background thread. QQ and Qzone shares go
 * through Tencent with the two shared listeners, which on success report the share and broadcast
 * the result. syncShareConfig fetches and stores the "shareInfo" JSON that loadShareList and
 * getInviteUrl later read back.
 */
package com.obdario.share2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.primaryshare.SystemShare;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信、QQ、QQ空间等第三方分享工具
 */
public class ShareUtils {

    /**
     * Set to 0 by the plain WeChat send methods and to 1 by the two ByApi variants; this class
     * only writes it, so it records the most recent kind of WeChat share.
     */
    public static int shareMode;

    /**
     * Shared by shareToQQ2 and shareLocalImageToQQ. Each outcome sends the status broadcast and a
     * result broadcast whose second argument is 1 on success and 0 on cancel or error.
     */
    public static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AppLogs.print("=====QQ分享===ShareUtils==取消=");
            AppHelper.sendStatusBroadcast();
            AppHelper.sendResultBroadcast(1, 0);
        }

        @Override
        public void onComplete(Object o) {
            AppLogs.print("=====QQ分享===ShareUtils==成功=");
            // The blog id is reported first and cleared after, so a later share does not report
            // the same blog again.
            reportShare("qq_friend", BlogShareView.blogId);
            BlogShareView.blogId = "";
            AppHelper.sendStatusBroadcast();
            AppHelper.sendResultBroadcast(1, 1);
        }

        @Override
        public void onError(UiError e) {
            AppHelper.sendStatusBroadcast();
            AppLogs.print("=====QQ分享====ShareUtils===e=" + e.errorMessage);
            AppHelper.sendResultBroadcast(1, 0);
        }
    };

    /**
     * Works like qqShareListener, but reports success under "qzone"; only shareToQzone2 uses it.
     */
    public static IUiListener qzoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AppLogs.print("=====QQ空间分享===ShareUtils==取消=");
            AppHelper.sendStatusBroadcast();
            AppHelper.sendResultBroadcast(1, 0);
        }

        @Override
        public void onComplete(Object o) {
            AppLogs.print("=====QQ空间分享===ShareUtils==成功=");
            reportShare("qzone", BlogShareView.blogId);
            BlogShareView.blogId = "";
            AppHelper.sendStatusBroadcast();
            AppHelper.sendResultBroadcast(1, 1);
        }

        @Override
        public void onError(UiError e) {
            AppHelper.sendStatusBroadcast();
            AppLogs.print("=====QQ空间分享====e=" + e.errorMessage);
            AppHelper.sendResultBroadcast(1, 0);
        }
    };

    /**
     * 发送网页到微信 （朋友圈或好友）
     * @param context
     * @param pic_url: 分享封面图片网址
     * @param web_url: 分享链接网址
     * @param title: 链接标题
     * @param desc: 链接描述信息
     * @param appid: 应用id
     */
    public static void shareWebpageToWeixin(Context context, String pic_url, String web_url, String title, String desc, String appid) {
        // Marks a plain share; the ByApi variants set 1 instead.
        shareMode = 0;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(context, appid, true);
        // Registering the app id before sending follows the same pattern in every WeChat entry
        // point here; each call builds a new API object.
        weixinApi.registerApp(appid);

        // Always sends to a friend chat (wxTimeline false); the thumbnail is downloaded on a
        // background thread.
        sendWeixinWebpageAsync(weixinApi,pic_url,web_url,title,desc,false);
    }


    /**
     * 发送网页到微信 （朋友圈或好友）
     * @param context
     * @param bmp : 分享缩略图(必选)
     * @param web_url: 分享链接网址
     * @param title: 链接标题
     * @param desc: 链接描述信息
     * @param appid: 应用id
     */
    public static void shareImageToWeixin(Context context, Bitmap bmp, String web_url, String title, String desc, String appid) {
        // Same as shareWebpageToWeixin, but the caller supplies the thumbnail bitmap, so nothing
        // is downloaded.
        shareMode = 0;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(context, appid, true);
        weixinApi.registerApp(appid);

        // Runs synchronously on the caller's thread and always targets a friend chat.
        sendWeixinWebpage(weixinApi,bmp,web_url,title,desc,false);
    }

    /**
     * Gives each request a distinct transaction tag, e.g. "img" followed by the current
     * milliseconds, or only the milliseconds when type is null.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 读取缓存的分享列表
     *
     * @return
     */
    public static List<ShareEntity> loadShareList() {
        // Starts as an empty list, so every early return yields an empty list rather than null.
        List<ShareEntity> infos = new ArrayList<>();
        String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        // Nothing is cached before syncShareConfig has stored a response.
        if (StringUtils.isNullString(shareInfo)) {
            return infos;
        }
        // If parsing yields null, the errno check is skipped and json.has("data") later throws
        // inside the try, so the empty list is returned.
        JSONObject json = AppPrefs.parseJsonObject(shareInfo, false);
        int errno = -1;
        // A missing "errno" counts as success. If it is present but not an int, errno stays -1 and
        // the list stays empty.
        if (json != null && json.has("errno")) {
            try {
                errno = json.getInt("errno");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errno != 0) {
                return infos;
            }
        }
        Gson gson = new Gson();
        try {
            // Only the "data" array is mapped to ShareEntity objects; any Gson or JSON failure
            // leaves the empty list in place.
            if (json.has("data")) {
                infos = gson.fromJson(json.getJSONArray("data").toString(), new TypeToken<List<ShareEntity>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Starts WeChat's launcher activity by explicit component name; if it cannot be started, the
     * exception shows the not-installed toast.
     */
    public static void launchWeixin() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);

            ComponentName cn = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required because the start comes from the application context, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(cn);

            ApplicationBase.instance.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("未安装微信，请安装后重试。");
        }
    }

    public static void launchWeibo() {
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            Uri content_url = Uri.parse("sinaweibo://splash");
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ApplicationBase.instance.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("未安装微博，请安装后重试。");
        }
    }

    public static void launchQQ() {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed, so
            // addFlags then throws and control reaches the not-installed toast.
            Intent intent = ApplicationBase.instance.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("未安装QQ，请安装后重试。");
        }
    }

    /**
     * 发送网页到微信 （朋友圈或好友）
     *
     * @param bmp        : 分享缩略图(必选)
     * @param web_url    : 分享链接网址
     * @param title      : 链接标题(发送给好友)
     * @param title2     ： 链接标题(发送到朋友圈)
     * @param desc       : 链接描述信息(发送给好友)
     * @param desc2      ：链接描述信息(发送到朋友圈)
     * @param appid      : 应用id
     */
    public static void shareImageToWeixinByApi(Context context, Bitmap bmp, String web_url, String title, String title2, String desc, String desc2, String appid) {
        // Marks an API-level share; the plain senders set 0.
        shareMode = 1;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(context, appid, true);
        weixinApi.registerApp(appid);

        // With a reported support level of at least 0x21020001, the timeline title and description
        // are sent to the timeline; otherwise the friend title and description go to a friend
        // chat.
        if (weixinApi.getWXAppSupportAPI() >= 0x21020001) {
            sendWeixinWebpage(weixinApi, bmp, web_url, title2, desc2,true);
        } else {
            sendWeixinWebpage(weixinApi, bmp, web_url, title, desc,false);
        }
    }

    /**
     * 发送网页到微信 （朋友圈或好友）
     *
     * @param pic_url      : 分享封面图片网址
     * @param web_url      : 分享链接网址
     * @param title        : 链接标题(发送给好友)
     * @param title2       ： 链接标题(发送到朋友圈)
     * @param desc         : 链接描述信息(发送给好友)
     * @param desc2        ：链接描述信息(发送到朋友圈)
     * @param appid        : 应用id
     */
    public static void shareWebpageToWeixinByApi(Context context, String pic_url, String web_url, String title, String title2, String desc, String desc2, String appid) {
        // Same branching as shareImageToWeixinByApi, but the cover is downloaded from pic_url on a
        // background thread.
        shareMode = 1;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(context, appid, true);
        weixinApi.registerApp(appid);

        // Both branches pass their title and description to sendWeixinWebpageAsync, which
        // substitutes built-in defaults when they are empty.
        if (weixinApi.getWXAppSupportAPI() >= 0x21020001) {
            sendWeixinWebpageAsync(weixinApi, pic_url, web_url, title2, desc2,true);
        } else {
            sendWeixinWebpageAsync(weixinApi, pic_url, web_url, title, desc,false);
        }
    }

    /**
     * 获取分享邀请地址
     *
     * @return
     */
    public static String getInviteUrl() {
        // Reads the same cached response that syncShareConfig writes and loadShareList reads.
        String sharestr = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        if (!StringUtils.isNullString(sharestr)) {
            JSONObject shareJson = AppPrefs.parseJsonObject(sharestr, false);
            try {
                // The invite URL is only read when errno is exactly 0. The path is
                // config.invite_url.content, so
                // {"errno":0,"config":{"invite_url":{"content":"X"}}} yields "X".
                if (shareJson != null && shareJson.has("errno") && shareJson.getInt("errno") == 0 && shareJson.has("config")) {
                    JSONObject config = shareJson.getJSONObject("config");
                    if (config != null && config.has("invite_url")) {
                        JSONObject inviteUrl = config.getJSONObject("invite_url");
                        if (inviteUrl != null && inviteUrl.has("content")) {
                            return inviteUrl.getString("content");
                        }
                    }
                }
            } catch (JSONException e) {
                AppLogs.printException(e);
            }
        }
        // An empty string means no cache, a non-zero errno, a missing key or a JSON error.
        return "";
    }


    /**
     * 发送图片到微信
     *
     * @param api         IWXAPI接口对象
     * @param bmp         分享的图片
     * @param wxTimeline  是否微信朋友圈
     * @param imgThumbUrl 分享图片的网址(bmp为空时下载)
     */
    public static void sendWeixinImage(final IWXAPI api, Bitmap bmp, final String imgThumbUrl, final boolean wxTimeline) {
        // A non-null bitmap is sent at once; otherwise imgThumbUrl is downloaded and the same
        // steps run in the load callback.
        if(bmp != null){
            // 初始化WXImageObject和WXMediaMessage对象
            WXImageObject imgObj = new WXImageObject(bmp);
            // 将微信图片对象设置给WXMediaMessage，构造分享内容对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The source is recycled only after both the image object and the 150x150 thumbnail
            // have been built from it.
            bmp.recycle();
            // The thumbnail is sent as bytes in thumbData, next to the full image in mediaObject.
            msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

            // 构造Req请求对象
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = wxTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // Timeline or friend chat is chosen by wxTimeline alone.
            api.sendReq(req);
        }else{
            // Asynchronous: this method returns before the request is sent, and the send happens
            // in the load callback.
            RensaVioImageLoader.getInstance().downloadBitmap(imgThumbUrl, new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Object loadedImage, View view) {
                    Bitmap bmp = (Bitmap) loadedImage;
                    // 初始化WXImageObject和WXMediaMessage对象
                    WXImageObject imgObj = new WXImageObject(bmp);
                    // 将微信图片对象设置给WXMediaMessage，构造分享内容对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // 设置缩略图
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    // Same order as the synchronous branch: scale first, then recycle the
                    // downloaded bitmap.
                    bmp.recycle();
                    msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

                    // 构造Req请求对象
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = wxTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }

                // A failed download sends nothing and gives the caller no signal.
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                }
            });
        }
    }


    /**
     * 分享到QQ空间
     * @param context
     * @param web_url 分享链接网址
     * @param pic_url 分享图片网址
     * @param title   标题
     * @param desc    描述信息
     */
    public static void shareToQzone2(Context context, String web_url, String pic_url, String title, String desc) {
        // context must be an Activity, because it is cast for shareToQzone.
        final Bundle params = new Bundle();
        // req_type 1 is the Qzone share type used with a target URL; publishToQzone2 uses 3
        // instead.
        params.putInt("req_type", 1);

        // Empty or null title and summary are replaced by built-in defaults, the same ones the
        // WeChat senders use.
        params.putString("title", StringUtils.isNullString(title)?"如此之快你敢试吗？":title);
        params.putString("summary", StringUtils.isNullString(desc)?"最真实、最即时的语音社区APP-悦语，我都被它惊呆了！":desc);
        params.putString("targetUrl", web_url);

        ArrayList<String> imageUrls = new ArrayList<String>();
        // Qzone takes a list of image URLs; only pic_url is sent, even when it is null.
        imageUrls.add(pic_url);
        params.putStringArrayList("imageUrl", imageUrls);
        // The app name comes from a string resource here, while shareToQQ2 passes a literal.
        params.putString("appName", context.getString(io.agora.rtc.R.string.app_name));

        // A Tencent instance is created on every call, and the result goes to qzoneShareListener.
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        mTencent.shareToQzone((Activity) context, params, qzoneShareListener);
    }

    /**
     * Shares a link to a QQ friend; context must be an Activity, and the outcome reaches
     * qqShareListener.
     */
    public static void shareToQQ2(Context context, String url, String pic_url, String title, String desc) {
        final Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", StringUtils.isNullString(title)?"如此之快你敢试吗？":title);
        params.putString("imageUrl", pic_url);
        // The same pic_url is given both as the remote image URL and as the local image path.
        params.putString("imageLocalUrl", pic_url);//本地

        params.putString("summary", StringUtils.isNullString(desc)?"最真实、最即时的语音社区APP-悦语，我都被它惊呆了！":desc);
        params.putString("appName","悦语");//应用名称
        // As in the other QQ methods, a new Tencent instance is built for each share.
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    /**
     * 发送纯图片到QQ
     * @param imageLocalUrl
     */
    public static void shareLocalImageToQQ(Context context, String imageLocalUrl) {
        // Shares only a local image file to QQ; req_type 5 marks an image-only share, with no link
        // or title.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageLocalUrl);
        // The result still reaches qqShareListener, so success reports "qq_friend" with whatever
        // blog id is pending.
        params.putInt("req_type", 5);
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    /**
     * Publishes one image to Qzone with req_type 3; context must be an Activity.
     */
    public static void publishToQzone2(Context context, String imageurl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 3);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageurl);
        params.putStringArrayList("imageUrl", imageUrls);

        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        // The listener ignores every outcome, so this path sends no broadcasts and no share
        // report.
        mTencent.publishToQzone((Activity) context, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onError(UiError arg0) {
            }

        });
    }

    /**
     * 在后台线程中分享到微信
     *
     * @param context
     * @param pic_url
     * @param weblink
     * @param desc
     * @param title
     * @param appid   appid
     */
    public static void shareWeixinAsync(Context context, final String pic_url,final String weblink, final String desc, final String title, final String appid)
    {
        // Hands the text, link, cover URL and registered API to a ShareMiniProgramTask on a new
        // thread, so the caller is not blocked.
        shareMode = 0;
        final IWXAPI weixinApi = WXAPIFactory.createWXAPI(context, appid, true);
        weixinApi.registerApp(appid);

        new Thread(new ShareMiniProgramTask(weblink,desc,title,pic_url,weixinApi)).start();
    }

    /**
     * 分享带图片的网页到微信
     *
     * @param context
     * @param appid          应用id
     * @param localImagePath 本地图片路径
     * @param url            分享链接网址
     * @param wxTimeline     是否微信朋友圈
     */
    public static void shareWeixinWebpageWithImage(final Context context, String appid, String localImagePath,String url, boolean wxTimeline){
        // All steps run inside one try; any exception is logged at WARN and nothing is sent.
        try {
            shareMode = 0;
            IWXAPI api = WXAPIFactory.createWXAPI(context, appid, true);
            api.registerApp(appid);

            //初始化一个WXWebpageObject对象
            WXWebpageObject web = new WXWebpageObject();
            web.webpageUrl = url;

            WXImageObject imgObj = new WXImageObject();

            // With an empty path the image object is left without an image.
            if(StringUtils.isNotNullString(localImagePath)){
                imgObj.setImagePath(localImagePath);
            }

            WXMediaMessage msg = new WXMediaMessage(web);
            msg.mediaObject = imgObj;

            // construct a Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "webpage" plus the current milliseconds, as in the other webpage
            // senders.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = wxTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            // send req
            api.sendReq(req);
        } catch (Exception e) {
            AppLogs.log(Log.WARN,"Sam","error--" + e.getLocalizedMessage());
        }
    }

    /**
     * 发送网页到微信 （朋友圈或好友）
     *
     * @param api     : IWXAPI接口对象
     * @param pic_url : 分享封面图片网址
     * @param web_url : 分享链接网址
     * @param title   ： 链接标题
     * @param desc    : 链接描述信息
     * @param wxTimeline   ： 是否微信朋友圈
     */
    public static void sendWeixinWebpageAsync(final IWXAPI api, final String pic_url,final String web_url, final String title,
                                                 final String desc,final boolean wxTimeline) {
        // Returns at once; the message is built and sent on a new thread because the cover
        // download does network I/O.
        try {
            new Thread(){
                @Override
                public void run() {
                    // 初始化WXWebpageObject对象
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = web_url;
                    // 用WXWebpageObject对象初始化WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = StringUtils.isNullString(title)?"如此之快你敢试吗？":title;
                    msg.description = StringUtils.isNullString(desc)?"最真实、最即时的语音社区APP-悦语，我都被它惊呆了！":desc;
                    // 设置缩略图
                    Bitmap bmp = null;
                    // An empty pic_url goes straight to the default logo without any network
                    // access.
                    if(StringUtils.isNotNullString(pic_url)){
                        try {
                            // Any failure in opening, decoding, cropping or scaling falls to the
                            // catch, which uses the default logo.
                            URL url = new URL(pic_url);
                            bmp = BitmapFactory.decodeStream(url.openStream());
                            Bitmap thumbBmp = null;
                            if (bmp != null) {
                                int h = bmp.getHeight();
                                int w = bmp.getWidth();
                                // A wide or square image keeps a centred h by h square. For
                                // 800x600: left = 400 - 300 = 100, so the crop is 600x600 from
                                // (100,0). A tall 600x900 image keeps its top 600x600.
                                if (w >= h) {//宽图或方形居中裁剪
                                    thumbBmp = Bitmap.createBitmap(bmp, w / 2 - h / 2, 0, h, h);
                                } else {//长图截取顶部
                                    thumbBmp = Bitmap.createBitmap(bmp, 0, 0, w, w);
                                }
                            }
                            // Every square crop is scaled to 144x144 before being set as the
                            // thumbnail.
                            thumbBmp = Bitmap.createScaledBitmap(thumbBmp, 144, 144, true);
                            bmp = thumbBmp;
                        } catch (Exception e) {
                            bmp = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_share_default_logo);
                        }
                    }else{
                        bmp = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_share_default_logo);
                    }
                    // The chosen bitmap, whether cropped cover or default logo, becomes the
                    // thumbnail.
                    msg.setThumbImage(bmp);

                    // 构造Req请求对象
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The friend-or-timeline choice comes from wxTimeline, which the ByApi callers
                    // set from the support-level check.
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = wxTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }.start();
        }catch (Exception e){

        }
    }

    /**
     * 发送网页到微信 （朋友圈或好友）
     *
     * @param api     : IWXAPI接口对象
     * @param bmp     : 分享缩略图(必选)
     * @param web_url : 分享链接网址
     * @param title   ： 链接标题
     * @param desc    : 链接描述信息
     * @param wxTimeline   ： 是否微信朋友圈
     */
    public static void sendWeixinWebpage(IWXAPI api, Bitmap bmp, String web_url, String title,
                                            String desc, boolean wxTimeline) {
        // Synchronous counterpart of sendWeixinWebpageAsync. Every failure is swallowed without a
        // log, so the caller cannot tell whether the request was sent.
        try {
            // 初始化WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = web_url;
            // 用WXWebpageObject对象初始化WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = StringUtils.isNullString(title)?"如此之快你敢试吗？":title;
            msg.description = StringUtils.isNullString(desc)?"最真实、最即时的语音社区APP-悦语，我都被它惊呆了！":desc;
            // 设置缩略图
            msg.thumbData = ImageUtil.bmpToThumbByteArray(bmp, true);
            // 构造Req请求对象
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = wxTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // Runs on the caller's thread; the bitmap is only used to build the thumbnail bytes.
            api.sendReq(req);
        } catch (Exception e) {
        }
    }

    /**
     * Cover picture of a mini-program share: the picture at url, or the default logo when there is
     * none or it cannot be read. Reads the network, so it runs on the caller's background thread.
     */
    public static Bitmap loadCoverBitmap(String url) {
        // Any exception while opening or decoding leaves bmp null.
        Bitmap bmp = null;
        if (StringUtils.isNotNullString(url)) {
            try {
                bmp = BitmapFactory.decodeStream(new URL(url).openStream());
            } catch (Exception e) {
            }
        }
        // A null decode result, e.g. from a non-image response, also falls back to the logo.
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_share_default_logo);
        }
        return bmp;
    }

    /**
     * 更新分享配置
     *
     * @return
     */
    public static boolean syncShareConfig() {
        // Blocking network call, so it must not run on the main thread.
        HttpNet.HttpResult result = ApiClient.getShareConfig();
        // Only a transport success with HTTP 200 is processed; anything else returns false.
        if (result.success && result.code == 200) {

            String json = result.body;

            Gson gson = new Gson();
            // An empty body returns false from the final line without touching the cache.
            if (!StringUtils.isNullString(json)) {
                try {
                    ParserBase base = null;
                    base = gson.fromJson(json, ParserBase.class);
                    // A non-zero errno or malformed JSON returns false before anything is stored,
                    // so the previous cache survives.
                    if (!(base.getErrno() == 0)) {
                        return false;
                    }
                } catch (JsonSyntaxException e) {
                    return false;
                }
                // The raw body is cached before the config is applied. If a later step throws
                // JsonSyntaxException and false is returned, the cache has still been replaced.
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("shareInfo", json);//存储分享信息
                JSONObject jsonObj = AppPrefs.parseJsonObject(json, false);
                if (jsonObj != null && jsonObj.has("config")) {//如果存在则更新分享配置
                    JSONObject config = null;
                    try {
                        config = jsonObj.optJSONObject("config");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (config != null) {
                        JSONObject packet = null;
                        JSONObject packet_dialog;
                        try {
                            // invite_code is optional, but getString("share_url") throws when
                            // share_url is missing. That jump to the catch skips storing
                            // share_dialog, though share_packets has already been read.
                            if (config.has("invite_code")) {//邀请码
                                AppPrefs.putString("invite_code", config.getString("invite_code"));
                            }
                            packet = config.optJSONObject("share_packets");
                            AppPrefs.putString("share_url", config.getString("share_url"));
                            packet_dialog = config.optJSONObject("share_dialog");
                            // A missing share_dialog object makes toString throw, which the same
                            // catch absorbs.
                            AppPrefs.putString("share_dialog", packet_dialog.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (packet != null) {
                                // Each packet value is stored only when non-empty, so an empty
                                // field keeps the previously stored value.
                                String url = packet.optString("url");//分享的红包地址
                                if(StringUtils.isNotNullString(url)){
                                    AppPrefs.putString("packets_url", url);
                                }
                                String pic = packet.optString("pic");//分享图片地址
                                if(StringUtils.isNotNullString(pic)){
                                    AppPrefs.putString("packets_pic_url", pic);

                                    // packets_pic_down is compared with the new picture URL. The
                                    // broadcast with event_tag 100 is sent only when they differ
                                    // or nothing is recorded yet.
                                    String pic_down = AppPrefs.getString("packets_pic_down", "");
                                    if(StringUtils.isNullString(pic_down) || !pic_down.equals(pic)){
                                        Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                                        intent.putExtra("event_tag",100);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            return false;
                        }
                    }
                }
                //添加微信AppID
                try {
                    // Reads back the body just cached. Only the first entry whose type is "weixin"
                    // supplies the stored wx_share_key.
                    List<ShareEntity> infos = loadShareList();
                    if (infos != null && infos.size() > 0) {
                        ShareEntity info;
                        for (int i = 0; i < infos.size(); i++) {
                            info = infos.get(i);
                            // An entry with a null type makes equals throw; that exception is not
                            // a JsonSyntaxException, so it leaves this method.
                            if (info != null && info.getType().equals("weixin")) {//微信分享配置
                                AppPrefs.putString("wx_share_key", info.getAppid());
                                break;
                            }
                        }
                    }
                    // true means errno was 0, the body was cached and the WeChat key step
                    // finished.
                    return true;
                } catch (JsonSyntaxException e) {
                    return false;
                }

            }
        }
        // Reached on a failed request, a non-200 code or an empty body.
        return false;
    }

    /**
     * Tags a share URL with its destination: 1 wx_friend, 2 wx_pyq, 3 qzone, 4 qq_friend. Any
     * other value returns the URL unchanged.
     */
    public static String appendShareType(int shareDest,String url) {
        // A URL that already contains "type" anywhere, even inside another word, is returned as
        // is, as are null and empty URLs.
        if(StringUtils.isNotNullString(url) && url.indexOf("type") == -1){
            if(url.indexOf("?") == -1){
                if(shareDest == 1){//微信好友
                    url = url + "?type=wx_friend";
                }else if(shareDest == 2){//微信朋友圈
                    url = url + "?type=wx_pyq";
                }else if(shareDest == 3){//qq空间
                    url = url + "?type=qzone";
                }else if(shareDest == 4){//qq好友
                    url = url + "?type=qq_friend";
                }
            }else{
                if(shareDest == 1){//微信好友
                    url = url + "&type=wx_friend";
                }else if(shareDest == 2){//微信朋友圈
                    url = url + "&type=wx_pyq";
                }else if(shareDest == 3){//qq空间
                    url = url + "&type=qzone";
                }else if(shareDest == 4){//qq好友
                    url = url + "&type=qq_friend";
                }
            }
        }
        return url;
    }

    /**
     * 分享成功后回调上报到后台
     *
     * @param shareDest
     * @param blogId
     */
    public static void reportShare(final String shareDest, final String blogId) {
        // The report is a blocking network call, so it runs on its own thread, and this method
        // returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.HttpResult result = ApiClient.reportShareResult(shareDest, blogId);
                // Any non-null result clears the pending share room, blog and source values,
                // whatever its errno.
                if (result != null) {
                    AppPrefs.putStrings("share_roomid", "", "share_blogid", "");
                    AppPrefs.putString("share_from", "");
                    try {
                        JSONObject object = AppPrefs.parseJsonObject(result.body, true);
                        // Only errno 0 in the response body triggers the invite refresh broadcast;
                        // parse errors are ignored.
                        if (object != null && object.has("errno") && object.optInt("errno") == 0) {
                            Intent refreshIntent = new Intent(IntentActions.shareResultInviteRefreshNotice);
                            ApplicationBase.instance.sendBroadcast(refreshIntent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Loads imgUrl, draws a QR code of imgKey onto it, saves it as a JPEG and opens the system
     * share sheet. If the load fails or is cancelled, nothing is shared.
     */
    public static void shareImageByChooser(Activity activity, final String imgUrl,final String imgKey, final int w, final int h, final int defaultRes) {
        ImageLoader.getInstance().loadImage(imgUrl, DisplayOptions.rgb565Options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A QR code of imgKey (the share url), defaultRes pixels square, is drawn onto the
                // image at left w, top h.
                Bitmap outBmp = ImageUtils.overlayBitmap(bitmap, AppPrefs.createQrCode(imgKey, defaultRes, defaultRes), w, h);
                // A millisecond timestamp in the file name keeps each saved image separate.
                String imageName = "ms_" + System.currentTimeMillis() + ".jpg";
                String image_path = StorageUtils2.saveBitmap(StorageUtils2.savesDir, imageName, outBmp);


                //插入数据库
                Uri uri = null;
                // The saved path is looked up in the media store first, so an already indexed file
                // is not inserted twice.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, "_data=? ",
                        new String[]{image_path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = Uri.parse("content://media/external/file");
                    uri = Uri.withAppendedPath(baseUri, "" + id);
                } else if (new File(image_path).exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, image_path);
                    uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

                // The image URI, whether found, inserted or null, is passed to the system share
                // chooser as a single image.
                SystemShare.SystemShareBuilder builder = new SystemShare.SystemShareBuilder(activity);
                builder.setContentType("image/*");//文件类型是单张图片
                builder.setShareFileUri(uri);
                builder.setTitle("Share Image");
                builder.build().shareBySystem();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
