/*
 * Fills one notification row per BlogNoticeEntity through BaseQuickAdapter, which calls convert
 * for each bound position with a reused holder. Pictures, texts and the reply controls are set in
 * both branches of each check, so a reused row never keeps the state of the entry it showed
 * before. Avatar and picture taps go through the adapter's child-click listener; reply taps go
 * straight to the EventCallback.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

/**
 * The feed notification list: who liked, commented on or mentioned one of my posts, with the
 * post's picture. The avatar and the picture are child clicks; "reply" calls back with event 1,
 * the name of the replied user with event 2.
 */
public class NoticeListAdapter extends BaseQuickAdapter<BlogNoticeEntity, BaseViewHolder> {

    private final Context context;
    private final EventCallback callback;

    public NoticeListAdapter(Context context, int layoutResId, List<BlogNoticeEntity> data, EventCallback callback) {
        super(layoutResId, data);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final BlogNoticeEntity item) {
        ImageView avatar = helper.getView(R.id.image_left);
        ImageView picture = helper.getView(R.id.image_right);
        ImageLoader.getInstance().displayImage(item.getAvatar(), avatar);
        // An entry without a post picture hides the right image.
        if (TextUtils.isEmpty(item.getPicture())) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getPicture(), picture);
        }
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_dateline, item.getDateline());
        View replyButton = helper.getView(R.id.tv_reply);
        View replyToView = helper.getView(R.id.tv_replyto);
        // Type 1 is a like, the same value TypeString2Int gives for a praise push.
        if (item.getType() == 1) {
            // a like: no text to answer
            helper.setText(R.id.tv_content, context.getString(R.string.dynamic_notice_praise));
            replyButton.setVisibility(View.GONE);
            replyToView.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_content, item.getContent());
            // A fresh listener per bind holds this row's item; on like rows the button is hidden,
            // so a listener left from an earlier bind cannot be tapped.
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onEvent(1, item);
                    }
                }
            });
            // The @name line shows only when the entry names a replied user.
            if (TextUtils.isEmpty(item.getReplyto_nickname())) {
                replyToView.setVisibility(View.GONE);
            } else {
                replyToView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_replyto, "@" + item.getReplyto_nickname());
                replyToView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onEvent(2, item);
                        }
                    }
                });
            }
        }
        // Registers both images as child views, so their taps reach the child-click listener set
        // on the adapter rather than the item click.
        helper.addOnClickListener(R.id.image_left, R.id.image_right);
    }
}
