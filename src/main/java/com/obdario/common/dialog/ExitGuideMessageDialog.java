package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.util.Collections;
import java.util.LinkedList;

import app.base.core.util.CollectionUtils;
import app.text.CommonUtils;

/**
 * Exit prompt that can feature a chat partner with unread messages. The user is looked up from the
 * local cache or, failing that, through UserInfoTask.
 */
@SuppressLint("NewApi")
public class ExitGuideMessageDialog extends BaseDialog implements AsyncTaskCallback {


    private TextView cancelView;
    private TextView okView;
    private TextView descView;

    private ItemClickBinder.OnItemClickListener clickListener;
    private AfterBean.QuitPopup popup;

    private ImageView topImageView;
    private ImageView newMsgCountView;
    private ImageView avatarView;

    private TextView nicknameView;
    private TextView remarkView;

    private View contentView10;
    /**
     * The content is inflated here and attached in onCreate, so setPopup must be called before the
     * first show.
     */
    public ExitGuideMessageDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater10 = LayoutInflater.from(context);
        contentView10 = inflater10.inflate(R.layout.exit_guide_message_dialog, null);

    }

    public void setPopup(AfterBean.QuitPopup popup) {
        this.popup = popup;
    }


    /**
     * Leaves 60dp of horizontal margin in total.
     */
    int getContentWidth() {
        return getScreenWidth() - dipToPx(60);
    }

    /**
     * Receives the UserInfoTask result started by loadNearbyUser. Results of any other type are
     * ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean basebean) {
        if (basebean instanceof UserInfo) {
            UserInfo loadUserInfo = (UserInfo) basebean;
            showUserInfo(loadUserInfo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickListener != null) {
            // The popup's userid may have been filled in by showUserInfo, so the listener learns
            // which partner was shown.
            clickListener.OnItemClick(v, popup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        super.setContentView(contentView10, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        topImageView = (ImageView) contentView10.findViewById(R.id.iv_top);
        newMsgCountView = (ImageView) contentView10.findViewById(R.id.iv_newmsg_count);
        avatarView = (ImageView) contentView10.findViewById(R.id.iv_avatar);
        cancelView = (TextView) contentView10.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) contentView10.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        descView = (TextView) contentView10.findViewById(R.id.tv_desc);

        nicknameView = (TextView) contentView10.findViewById(R.id.tv_nickname);
        remarkView = (TextView) contentView10.findViewById(R.id.tv_remark);

        // The partner views stay hidden unless a user is actually found and shown.
        newMsgCountView.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        nicknameView.setVisibility(View.GONE);
        remarkView.setVisibility(View.GONE);

        if (popup!=null) {
            descView.setText(StringUtils.emptyIfNull(popup.getDesc()));
            String type = StringUtils.emptyIfNull(popup.getType());
            switch (type) {
                case "unread_messages":
                    okView.setText("去看看");
                    java.util.List recentMessages = RecentMessageDao.getInstance(UserConfig.getInstance().getUserId()).getVisibleRecentMessages();

                    // Show the first chat partner with unread messages
                    if (CollectionUtils.isNotEmpty(recentMessages)) {
                        // The list is sorted with the elements' natural ordering before scanning,
                        // so the chosen partner depends on that order.
                        Collections.sort(recentMessages);
                        for (int i = 0; i < recentMessages.size(); i++) {
                            RecentMessage message = (RecentMessage) recentMessages.get(i);
                            // Ids that fail to parse become 0 and are skipped. Only ids above
                            // 10000 count, and the loop stops at the first match.
                            if (message != null && message.getNewNum() > 0
                                    && StringUtils.parseLongOrZero(message.getUserid()) > 10000L
                            ) {
                                if (!StringUtils.isNullString(message.getUserid())) {
                                    String userId = message.getUserid();
                                    UserInfo loadUserInfo = null;
                                    // The cache is consulted only when a stored "userid" bean
                                    // exists. Otherwise the user is always fetched.
                                    if (CommonUtils.loadOtherBean(ApplicationBase.instance, "userid") != null) {
                                        loadUserInfo = CommonUtils.loadUserInfo(ApplicationBase.instance,
                                                "userid", userId);
                                    }
                                    // A cached profile without a location counts as incomplete and
                                    // is fetched again.
                                    if (loadUserInfo == null || StringUtils.isNullString(loadUserInfo.getLocation())) {
                                        loadNearbyUser(message.getUserid());
                                    } else {
                                        showUserInfo(loadUserInfo);
                                    }
                                }
                                break;
                            }
                        }
                    }

                    break;
            }
        }
    }


    /**
     * Sends the user id plus the first two entries of the app's location array. The result arrives
     * asynchronously in doAfterAscTask.
     */
    public void loadNearbyUser(String userId) {
        Double[] locations = ApplicationBase.getLocation();
        new UserInfoTask(ExitGuideMessageDialog.this).execute(new String[]{userId, String.valueOf(locations[0]), String.valueOf(locations[1])});
    }

    public void setListener(ItemClickBinder.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Fills in the partner card and records the user id on the popup. A null user leaves the card
     * hidden.
     */
    private void showUserInfo(UserInfo loadUserInfo) {
        if (loadUserInfo != null) {
            if (popup!=null) {
                popup.setUserid(loadUserInfo.getUserid());
            }
            newMsgCountView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayCircle(context, StringUtils.emptyIfNull(loadUserInfo.getAvatar()), avatarView, RensaVioImageLoader.defaultPlaceholder);
            nicknameView.setText(StringUtils.emptyIfNull(loadUserInfo.getNickname()));
            remarkView.setText(StringUtils.emptyIfNull(loadUserInfo.getLocation())
                    + " | " + StringUtils.emptyIfNull(loadUserInfo.getAge()) + "岁");
            topImageView.setImageResource(R.drawable.popup_guide_news);
        }


    }
}
