/*
 * Routed implementation of the common module's start-up service. initModules accepts only an
 * Application context and throws for any other. It then stores that context in SdkConfig and
 * resets the login state in UserConfig. After that it initializes the image loader with its
 * default placeholder, the ARouter router, toasts and the emoji provider. When debug is enabled it
 * also turns on ARouter debug logging and Stetho, and it ends by switching off the image loader's
 * logs.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Application;
import android.content.Context;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.view.emoji.AppEmojiProvider;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.stetho.Stetho;
import com.nostra13.universalimageloader.utils.L;
import com.vanniktech.emoji.EmojiManager;

@Route(path = "/common/CommonModuleImple")
public class CommonModuleImpl implements ICommonModuleService {
    @Override
    public void initModules(Context application) {
        if (application instanceof Application) {
            SdkConfig.debugEnabled = false;
            SdkConfig.appContext = application;
        } else {
            // An Activity or any other non-Application context is rejected before any library is
            // touched.
            throw new RuntimeException("CommonModuleImpl 初始化必须在Application");
        }
        UserConfig.getInstance().resetLoggedIn(application);
        //初始化图片加载
        RensaVioImageLoader.getInstance().init(application, 1);
        RensaVioImageLoader.defaultPlaceholder = R.drawable.common_def_image_default;
        if (SdkConfig.debugEnabled) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        //初始化路由
        ARouter.init((Application) application);
        //初始化 toast
        ToastUtils.init(application);
        // 初始化表情
        EmojiManager.install(new AppEmojiProvider());
        // 初始化 Stetho
        if (SdkConfig.debugEnabled) {
            Stetho.initializeWithDefaults(application);
        }
        //关闭 ImageLoader 日志
        L.writeLogs(false);
        L.writeDebugLogs(false);
    }

    /**
     * Empty; all start-up work happens in initModules.
     */
    @Override
    public void init(Context context) {

    }
}
