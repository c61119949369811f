/*
 * Lazily created shared parser that renders text content into a TextView through one
 * ChatFaceRenderer built with the application context. The constructor configures that renderer
 * once: faces are disabled, an at-mention color is set, and init is called. parse refreshes the
 * face settings kept in fields and hands the default settings to renderText. release unbinds and
 * destroys the renderer.
 */
package com.obdario.common.view.express;

import android.widget.TextView;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

public class ExpressParser {
    private static ExpressParser instance;
    private ChatFaceRenderer renderer;
    private FaceUtil.FaceSettings defaultFaceSettings;
    private FaceUtil.FaceSettings gifFaceSettings;

    public ExpressParser() {
        renderer = new ChatFaceRenderer(SdkConfig.appContext);
        renderer.setFaceEnabled(false);
        // 解析后 at 的颜色
        renderer.setTextColorRes(R.color.text_at_color);
        renderer.init();
    }

    public static ExpressParser getInstance() {
        // The first check skips the lock once an instance exists; the second check inside the lock
        // stops two threads from both constructing one.
        if (instance == null) {
            synchronized (ExpressParser.class) {
                if (instance == null) {
                    instance = new ExpressParser();
                }
            }
        }
        return instance;
    }


    public void parse(String id, TextView tv, String content) {
        if (renderer != null) {
            content = StringUtils.emptyIfNull(content);
            FaceUtil.FaceType type = FaceUtil.FaceType.DefaultFace;
            // The settings objects are created on the first parse and then reused; every call
            // re-applies their type and size.
            if (defaultFaceSettings == null) {
                defaultFaceSettings = new FaceUtil.FaceSettings(false, true);
            }
            defaultFaceSettings.applyFaceType(type, true);
            // type was assigned just above, so this branch always runs and sets both dimensions to
            // 10sp converted to pixels.
            if (type == FaceUtil.FaceType.DefaultFace) {
                defaultFaceSettings.setSize(AppUtils.spToPx(SdkConfig.appContext, 10.0F),
                        AppUtils.spToPx(SdkConfig.appContext, 10.0F));
            }


            type = FaceUtil.FaceType.DefaultGifFace;
            if (gifFaceSettings == null) {
                gifFaceSettings = new FaceUtil.FaceSettings(false);
            }
            gifFaceSettings.applyFaceType(type, true);
            if (type == FaceUtil.FaceType.DefaultGifFace) {
                // These values are passed as given, with no sp conversion.
                gifFaceSettings.setSize(27, 27);
            }
            renderer.renderText(id, tv, content, defaultFaceSettings, true);
        }
    }

    /**
     * Logs, then unbinds before destroying the renderer.
     */
    public void release() {
        if (renderer != null) {
            Logger.debugWithTag("ExpressParse", "release");
            renderer.unbind();
            renderer.destroy();
        }
    }

}
