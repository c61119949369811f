/*
 * Sets up process-wide services once per app start for the debug screens of the common library.
 * The static block runs when the class is first loaded, before onCreate. It registers factories
 * that every SmartRefreshLayout uses when it has no header or footer of its own. onCreate then
 * sets shared SdkConfig state first, because the later steps read it, and initialises the image
 * loader, router, toasts and emoji support in turn. It also turns off Universal Image Loader
 * logging.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.app.Application;
import android.content.Context;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.view.emoji.AppEmojiProvider;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.facebook.stetho.Stetho;
import com.nostra13.universalimageloader.utils.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.vanniktech.emoji.EmojiManager;

/**
 * @类名 DebugCommonApp
 * @名  测试的
 */

public class DebugCommonApp extends Application{
    static {
        //设置头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Called once for each refresh layout that needs a default header, so each layout gets
            // its own header instance.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Sets the layout's primary colours to the grey resource and white. This happens
                // as each header is created, so every layout that uses this factory shares the
                // same colour scheme.
                layout.setPrimaryColorsId(R.color.common_c_666666, android.R.color.white);
                return new ObdaRioRefreshHeader(context);
            }
        });
        //设置底部
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // setDrawableSize returns the footer, so the configured ClassicsFooter can be
                // returned straight away. Its arrow and progress drawables are drawn at size 20.
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    /**
     * The order matters: SdkConfig values are assigned before any step that reads debugEnabled or
     * needs the app context.
     */
    @Override public void onCreate() {
        super.onCreate();
        // #################################### 基础-开始 ################################################
        SdkConfig.appContext = this;
        // Both the router debug block and the Stetho block below read this flag. Because it is set
        // to false here, neither block runs in this process.
        SdkConfig.debugEnabled = false;
        SdkConfig.appContext = this;
        UserConfig.getInstance().resetLoggedIn(this);
        // #################################### 基础-结束 ################################################
        // #################################### 图片-开始 ################################################
        RensaVioImageLoader.getInstance().init(this, 1);
        // This placeholder applies to every image the loader shows without its own placeholder.
        // The loader is initialised just above.
        RensaVioImageLoader.defaultPlaceholder = R.drawable.common_def_image_default;
        // #################################### 图片-结束 ################################################
        // #################################### 路由-开始 ################################################
        if (SdkConfig.debugEnabled) {
            // openDebug and openLog have to be called before ARouter.init to take effect, so they
            // sit ahead of the init call.
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
            com.alibaba.android.arouter.launcher.ARouter.openLog();
        }
        com.alibaba.android.arouter.launcher.ARouter.init(this);
        // #################################### 路由-结束 ################################################
        // #################################### 吐司-开始 ################################################
        ToastUtils.init(this);
        // #################################### 吐司-结束 ################################################
        // #################################### 表情-开始 ################################################
        EmojiManager.install(new AppEmojiProvider());
        // #################################### 表情-结束 ################################################
        // Run Stetho code only in debug build
        if (SdkConfig.debugEnabled){
            // Stetho is initialised only when debugEnabled is true, which onCreate rules out a few
            // lines earlier.
            Stetho.initializeWithDefaults(this);
        }
        // #################################### 图片-开始 ################################################
        // 禁止UIL的输出日志
        L.writeLogs(false);
        // Turns off Universal Image Loader's debug-level log output as well as its general output.
        L.writeDebugLogs(false);
        // #################################### 图片-结束 ################################################
    }
}
