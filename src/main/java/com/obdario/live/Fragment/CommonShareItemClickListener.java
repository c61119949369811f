/*
 * Turns a tap on a share grid item into an action, using the type string of the item at the tapped
 * position in the fragment's shareList. The five share types each call the matching fragment share
 * method with the same shareConfig. "invite" opens SetHelpActivity with the "share_url" preference
 * as its address. "copy" puts the shareConfig URL on the clipboard with a toast.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.AppUtils;
import com.obdario.view.activity.SetHelpActivity;

/**
 * 分享按钮点击事件
 */
class CommonShareItemClickListener implements AdapterView.OnItemClickListener {
    final CommonShareFragment fragment;

    CommonShareItemClickListener(CommonShareFragment commonShareFragment) {
        this.fragment = commonShareFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The type must be non-null, because a switch on a null String throws; any type not listed
        // here does nothing.
        switch (fragment.shareList.get(i).getType()) {
            case "weixin_moments":
                fragment.shareToWeixinMoments(fragment.shareConfig);
                break;
            case "weixin":
                fragment.shareToWeixin(fragment.shareConfig);
                break;
            case "qzone":
                fragment.shareToQzone(fragment.shareConfig);
                break;
            case "qq":
                fragment.shareToQq(fragment.shareConfig);
                break;
            case "sina_weibo":
                fragment.shareToWeibo(fragment.shareConfig);
                break;
            case "invite":
                Intent intent = new Intent(fragment.getActivity(), SetHelpActivity.class);
                intent.putExtra("url",
                        AppPrefs.getString("share_url", "").replace("webview://", ""));
                intent.putExtra("title", "分享爱聊");
                fragment.startActivity(intent);
                break;
            case "copy":
                AppUtils.copyToClipboardWithToast(fragment.getActivity(), fragment.shareConfig.getUrl());
                break;
        }
    }
}
