/*
 * When run, builds a WeChat mini-program share message from the URL, title, description and cover
 * URL passed to the constructor and sends it through the given IWXAPI. The cover image is loaded
 * inside run, so whichever thread runs the task also does that loading.
 */
package com.obdario.share2;

import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.common.text.util.CommonUtils;

final class ShareMiniProgramTask implements Runnable {
    final IWXAPI api;
    final String coverUrl;
    final String subText;
    final String title;
    final String url;

    ShareMiniProgramTask(String str, String str2, String str3, String str4, IWXAPI iwxapi) {
        this.url = str;
        this.title = str2;
        this.subText = str3;
        this.coverUrl = str4;
        this.api = iwxapi;
    }

    @Override
    public void run() {
        WXMiniProgramObject wXMiniProgramObject = new WXMiniProgramObject();
        wXMiniProgramObject.webpageUrl = this.url;
        wXMiniProgramObject.miniprogramType = 0;
        wXMiniProgramObject.userName = "YOUR_MINI_PROGRAM_USER_NAME";
        wXMiniProgramObject.path = "/pages/media";
        WXMediaMessage wXMediaMessage = new WXMediaMessage(wXMiniProgramObject);
        // A title or description that StringUtils.isNullString flags is replaced by a fixed
        // default text.
        wXMediaMessage.title = StringUtils.isNullString(this.title) ? "如此之快你敢试吗？" : this.title;
        wXMediaMessage.description = StringUtils.isNullString(this.subText) ? "最真实、最即时的语音社区APP-畅音，我都被它惊呆了！" : this.subText;
        // The cover bitmap from ShareUtils.loadCoverBitmap is turned into PNG bytes for the
        // thumbnail.
        wXMediaMessage.thumbData = ImageUtil.toPngBytes(ShareUtils.loadCoverBitmap(this.coverUrl), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millis, so requests sent in
        // different milliseconds get different ids.
        req.transaction = CommonUtils.newBuilderOne("webpage").append(System.currentTimeMillis()).toString();
        req.message = wXMediaMessage;
        req.scene = 0;
        this.api.sendReq(req);
    }
}
