/*
 * Bottom share sheet for a blog post. onCreateView builds the grid from the stored share channels
 * plus two local entries, invite and copy, and works out the share content for the post. Each
 * shareTo method takes a chosen entry, fills a missing title, body or app id with defaults, calls
 * ShareUtils or shareHandler, and closes the sheet by popping the back stack. setBlog must be
 * called before the view is created, since onCreateView reads the blog.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.BaseShareFragment;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.share2.ShareUtils;
import com.ms.rensavio.R;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.List;

public class CommonShareFragment extends BaseShareFragment implements View.OnClickListener {

    private BlogEntity blog;

    /**
     * Channels shown in the grid; when this is null or empty, no adapter is set.
     */
    List<ShareEntity> shareList;//动态分享的列表

    /**
     * Share content for this post: the blog's own entry, else the one stored under share_conf,
     * personalized for each weixin entry.
     */
    ShareEntity shareConfig = null;

    private GridView gridView;//分享的内容
    private ShareAdapter adapter;


    /**
     * Taken in onCreateView; the share actions that complete and the close area pop its back
     * stack.
     */
    private FragmentManager fragmentManager;
    private RelativeLayout closeArea;

    public void setBlog(BlogEntity blog) {
        this.blog = blog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_common_share, null);
        gridView = (GridView) view.findViewById(R.id.gridView);
        fragmentManager = getFragmentManager();

        closeArea = (RelativeLayout) view.findViewById(R.id.rel_share);
        closeArea.setOnClickListener(this);

        // invite and copy are appended only when the stored list is non-empty, so an empty list
        // shows neither.
        shareList = ShareUtils.loadShareList();

        //修改分享展示的栏目
        if (shareList != null && shareList.size() > 0) {
            ShareEntity entity = new ShareEntity();
            entity.setType("invite"); //邀请好友
            shareList.add(entity);

            entity = new ShareEntity();
            entity.setType("copy"); //复制
            shareList.add(entity);

            adapter = new ShareAdapter();
            gridView.setAdapter(adapter);
            // Clicks go to CommonShareItemClickListener, which receives this fragment.
            gridView.setOnItemClickListener(new CommonShareItemClickListener(this));
        }

        //获取分享信息
        shareConfig = blog.getShare();
        // The stored config is used only when the blog carries none, and each weixin entry in the
        // list rewrites it. Its app id is copied, {nickname} in the title becomes the author's
        // nickname, the image becomes the avatar, and the user id is appended to the url. For
        // example, title "{nickname} shared" with nickname Ann gives "Ann shared", and url base
        // with id 42 gives base42.
        if (shareConfig == null) {
            Gson gson = new Gson();
            String shareStr = com.google.android.gms.common.internal.AppPrefs.getString("share_conf", "");
            if (!StringUtils.isNullString(shareStr)) {
                shareConfig = gson.fromJson(shareStr, ShareEntity.class);
            }

            for (int i = 0; shareList != null && i < shareList.size(); i++) {
                ShareEntity sEntity = shareList.get(i);
                if (sEntity != null && shareConfig != null && sEntity.getType().equals("weixin")) {
                    shareConfig.setAppid(sEntity.getAppid());
                    shareConfig.setTitle(shareConfig.getTitle().replace("{nickname}", blog.getNickname()));
                    shareConfig.setImgurl(blog.getAvatar());
                    shareConfig.setUrl(shareConfig.getUrl() + blog.getUserid());
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void shareToWeixinMoments(ShareEntity selectShare) {
        // An empty title falls back to the default text and is passed for both title arguments. An
        // empty body becomes "" for both body arguments, and an empty app id falls back to
        // DisplayOptions.userKey.
        ShareUtils.shareWebpageToWeixinByApi(getActivity(),
                selectShare.getImgurl(),
                selectShare.getUrl(),
                StringUtils.isNullString(selectShare.getTitle()) ? "如此之快你敢试吗？" : selectShare.getTitle(),
                !StringUtils.isNullString(selectShare.getTitle()) ? selectShare.getTitle() : "如此之快你敢试吗？",
                StringUtils.isNullString(selectShare.getBody()) ? "" : selectShare.getBody(),
                !StringUtils.isNullString(selectShare.getBody()) ? selectShare.getBody() : "",
                StringUtils.isNullString(selectShare.getAppid()) ? DisplayOptions.userKey : selectShare.getAppid());
        // Popping the back stack closes the sheet after the share call.
        fragmentManager.popBackStack();
    }

    public void shareToWeixin(ShareEntity selectShare) {
        FragmentActivity activity = getActivity();
        String imgUrl = selectShare.getImgurl();
        String url = selectShare.getUrl();
        // Title and body each fall back to fixed default text when null or empty; the app id falls
        // back to DisplayOptions.userKey as for moments.
        String title = StringUtils.isNullString(selectShare.getTitle()) ? "如此之快你敢试吗？" : selectShare.getTitle();
        if (!StringUtils.isNullString(selectShare.getTitle())) {
            selectShare.getTitle();
        }
        String body = StringUtils.isNullString(selectShare.getBody()) ? "最真实、最即时的语音社区APP-悦享，我都被它惊呆了！" : selectShare.getBody();
        if (!StringUtils.isNullString(selectShare.getBody())) {
            selectShare.getBody();
        }
        ShareUtils.shareWebpageToWeixin(activity, imgUrl, url, title, body,
                StringUtils.isNullString(selectShare.getAppid()) ? DisplayOptions.userKey : selectShare.getAppid());
        fragmentManager.popBackStack();
    }

    public void shareToQzone(ShareEntity selectShare) {
        // Without a url nothing is shared and the sheet stays open; the same rule holds for
        // shareToQq.
        if (!StringUtils.isNullString(selectShare.getUrl())) {
            ShareUtils.shareToQzone2(getActivity(), selectShare.getUrl(), selectShare.getImgurl(),
                    selectShare.getTitle(), selectShare.getBody());
            fragmentManager.popBackStack();
        }
    }

    public void shareToQq(ShareEntity selectShare) {
        if (!StringUtils.isNullString(selectShare.getUrl())) {
            ShareUtils.shareToQQ2(getActivity(), selectShare.getUrl(),
                    selectShare.getImgurl(),
                    selectShare.getTitle(), selectShare.getBody());
            fragmentManager.popBackStack();
        }
    }

    public void shareToWeibo(ShareEntity selectShare) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        String weiboContent = "[花心][花心]快快快~从未见过的即时语音社交APP-悦享，点击传送门，感受不一样的超快感[阴险]>>";//分享消息内容
        // With a body, the text is the body followed by the url, so body Hi and url /p give Hi/p.
        // With no body, only the fixed default text is used, without the url.
        weiboMessage.textObject = createTextObject(StringUtils.isNullString(selectShare.getBody()) ? weiboContent : selectShare.getBody() + selectShare.getUrl());
        String imgUrl = selectShare.getImgurl();
        weiboMessage.imageObject = createImageObject(imgUrl);
        shareHandler.shareMessage(weiboMessage, false);
        fragmentManager.popBackStack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping rel_share dismisses the sheet by popping the back stack.
            case R.id.rel_share:
                if (fragmentManager != null)
                    fragmentManager.popBackStack();
                break;
        }

    }

    /**
     * Adapter over shareList that maps each entry's type string to a label and an icon.
     */
    class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports no rows when the channel list is null.
            return shareList == null ? 0 : shareList.size();
        }

        @Override
        public Object getItem(int i) {
            return shareList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are the row positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Row views are recycled with a ViewHolder stored as the view's tag, so inflation and
            // view lookups happen once per view.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.item_share, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.iv_share);
                viewHolder.label = (TextView) view.findViewById(R.id.tv_share);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String shareType = shareList.get(i).getType();
            // Seven type strings are handled; any other type sets neither a label nor an icon on
            // the row.
            switch (shareType) {
                case "weixin":
                    viewHolder.label.setText("微信");
                    viewHolder.icon.setImageResource(R.drawable.ms_dynamic_share_wechat);
                    break;
                case "weixin_moments":
                    viewHolder.label.setText("朋友圈");
                    viewHolder.icon.setImageResource(R.drawable.ms_dynamic_share_pyq);
                    break;
                case "qq":
                    viewHolder.label.setText("QQ");
                    viewHolder.icon.setImageResource(R.drawable.ms_dynamic_share_qq);
                    break;
                case "qzone":
                    viewHolder.label.setText("QQ空间");
                    viewHolder.icon.setImageResource(R.drawable.ms_dynamic_share_qqzone);
                    break;
                case "sina_weibo":
                    viewHolder.label.setText("微博");
                    viewHolder.icon.setImageResource(R.drawable.ms_dynamic_share_weibo);
                    break;
                case "invite": //邀请好友
                    viewHolder.label.setText("邀请好友");
                    viewHolder.icon.setImageResource(R.drawable.video_invitation_obdario);
                    break;
                case "copy": //复制
                    viewHolder.label.setText("复制链接");
                    viewHolder.icon.setImageResource(R.drawable.video_copy_link);
                    break;
            }
            return view;
        }

        class ViewHolder {
            ImageView icon;
            TextView label;
        }

    }
}
