/*
 * Renders a family chatroom entry as a row with logo, level icon, name, member count, message
 * preview, time stamp and unread badge, plus a listener hook for taps on the row. setFamily binds
 * the family data. setLastMessage and setRecentMessage update preview, time and badge from
 * different inputs, setUnreadWithText updates badge and preview only, and clearUnread resets badge
 * and @-me state. The atMe flag is the one piece of state carried across calls: once raised it
 * replaces the preview with the @-me label until clearUnread.
 */
package com.obdario.family.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.text.CommonUtils;

import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能: 聊天室自定义组件
 */

public class FamilyChatroomItem extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private LinearLayout headLayout;
    private ImageView avatarView, levelIcon, familyIcon, nextArrow;
    private DisplayImageOptions imageOptions = null;
    private FamilyInfo familyInfo;
    private TextView nameView, playNumsView, atMeView, dateView, redDotView;
    /**
     * Sticky: once set by setRecentMessage it stays true, keeping the @-me label in place of the
     * preview, until clearUnread resets it.
     */
    private boolean atMe = false;
    /**
     * formatTime uses the HH:mm pattern for recent times and MM-dd for older ones, both in the
     * default locale.
     */
    private SimpleDateFormat simpleDateFormat = null, simpleDateFormat2 = null;


    public FamilyChatroomItem(Context context) {
        this(context, null);
    }

    public FamilyChatroomItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the head layout and looks up its views, showing the family icon and date and hiding
     * the level icon and arrow as the starting state. Images load as rounded RGB_565 bitmaps
     * cached on disk, with the square default header as placeholder and error image.
     */
    public FamilyChatroomItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        imageOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565), new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 4)),
                R.drawable.ms_common_def_header_square,
                R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        View v = inflater.inflate(R.layout.layout_recent_chatroom_head, null);
        addView(v);
        headLayout = (LinearLayout) v.findViewById(R.id.ll_head_chatroom);
        headLayout.setOnClickListener(this);
        avatarView = (ImageView) v.findViewById(R.id.iv_chatroom_avatar);
        familyIcon = (ImageView) v.findViewById(R.id.iv_chatroom_family);
        familyIcon.setVisibility(View.VISIBLE);
        levelIcon = (ImageView) v.findViewById(R.id.iv_level_icon);
        levelIcon.setVisibility(View.GONE);
        nextArrow = (ImageView) v.findViewById(R.id.iv_next);
        nextArrow.setVisibility(View.GONE);
        // These text views are found through this container, which works because the inflated
        // layout was added just above.
        nameView = (TextView) this.findViewById(R.id.tv_chatroom_name);
        countView = (TextView) this.findViewById(R.id.tv_chatroom_count);
        playNumsView = (TextView) this.findViewById(R.id.tv_play_nums);
        atMeView = (TextView) this.findViewById(R.id.tv_atme);
        dateView = (TextView) this.findViewById(R.id.tv_datetime);
        dateView.setVisibility(View.VISIBLE);
        redDotView = (TextView) this.findViewById(R.id.tv_new_red);
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat2 = new SimpleDateFormat("MM-dd");
    }

    public void setFamily(FamilyInfo info) {
        this.familyInfo = info;
        // A null info or one with an empty id changes nothing on screen, so the logo, name and
        // count bound earlier stay.
        if (this.familyInfo != null && !StringUtils.isNullString(familyInfo.getId())) {

            ImageLoader.getInstance().displayImage(CommonUtils.newBuilderOne("").append(familyInfo.getLogo()).toString(), avatarView, imageOptions);
            if (!StringUtils.isNullString(familyInfo.getLevel_icon())) {
                levelIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(CommonUtils.newBuilderOne("").append(familyInfo.getLevel_icon()).toString(), levelIcon, imageOptions);
            } else {
                levelIcon.setVisibility(View.GONE);
            }
            // Member count is shown in parentheses, e.g. 12 becomes (12).
            countView.setText(CommonUtils.newBuilderOne("(").append(familyInfo.getMembercount()).append(")").toString());
            nameView.setText(CommonUtils.newBuilderOne("").append(familyInfo.getName()).toString());
        }
    }

    /**
     * Only clicks on the head row reach the listener, and only when one has been set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_head_chatroom) {
            if (familyClickListener != null) {
                familyClickListener.onFamilyClick();
            }
        }
    }

    private OnFamilyClickListener familyClickListener;

    public void setOnFamilyClickListener(OnFamilyClickListener familyClickListener) {
        this.familyClickListener = familyClickListener;
    }

    public interface OnFamilyClickListener {
        void onFamilyClick();
    }

    private TextView countView;

    /**
     * Stamps the item with the current time rather than a message time, shows the @-me and preview
     * views, and sets the badge from count. An empty message leaves the previous preview text.
     */
    public void setLastMessage(String message, int count) {
        dateView.setText(formatTime(System.currentTimeMillis()));
        dateView.setVisibility(VISIBLE);
        if (atMeView != null) {
            atMeView.setVisibility(VISIBLE);
        }
        if (playNumsView != null) {
            playNumsView.setVisibility(VISIBLE);
        }
        if (StringUtils.isNotNullString(message)) {
            String nickname = ApplicationBase.getUserInfo().getNickname();
            if (StringUtils.isNotNullString(nickname)) {
                String nameString = CommonUtils.concatStrings("@", nickname);
                // Removes every occurrence of @ plus the user's own nickname before rendering as
                // HTML; with nickname Tom, "@Tom hi" becomes " hi" with a leading space.
                if (message.indexOf(nameString) > -1) {
                    message = message.replace(nameString, "");
                }
            }
            playNumsView.setText(Html.fromHtml(message));
        }

        if (redDotView != null) {
            // Badge by count: 5 shows 5 on ms_red_point, 42 shows 42 on ms_red_point_2, 150 shows
            // 99+ on ms_red_point_3; zero or negative hides it.
            if (count > 0) {
                if (count > 99) {
                    redDotView.setText("99+");
                } else {
                    redDotView.setText(CommonUtils.newBuilderOne("").append(count).toString());
                }
                if (count > 99) {
                    redDotView.setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (count < 10) {
                    redDotView.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    redDotView.setBackgroundResource(R.drawable.ms_red_point_2);
                }
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    public void setRecentMessage(int count, RecentMessage message) {
        if (message != null) {
            // A zero or negative create time keeps the date already shown.
            if (message.getCreateTime() > 0) {
                dateView.setText(formatTime(message.getCreateTime()));
                dateView.setVisibility(View.VISIBLE);
            }

            // Raised only when exactly one new message is reported and its flag is "1"; nothing in
            // this method lowers it again.
            if (!atMe && 1 == message.getNewNum() && StringUtils.isNotNullString(message.getIsatme()) && "1".equals(message.getIsatme())) {
                atMe = true;
            }

            if (atMe) {
                atMeView.setVisibility(View.VISIBLE);
                playNumsView.setVisibility(View.GONE);
            } else {
                playNumsView.setVisibility(View.VISIBLE);
                // Types 1, 2, 6 and 10 show a fixed bracketed label, type 8 renders the message as
                // HTML, and any other type renders the text as HTML; empty text there leaves the
                // preview unchanged.
                if (1 == message.getCommType()) {
                    playNumsView.setText("[图片]");
                } else if (2 == message.getCommType()) {
                    playNumsView.setText("[语音]");
                } else if (6 == message.getCommType()) {
                    playNumsView.setText("[礼物]");
                } else if (8 == message.getCommType()) {
                    playNumsView.setText(Html.fromHtml(message.getMessage()));
                } else if (10 == message.getCommType()) {
                    playNumsView.setText("[小视频]");
                } else {
                    String messageContent = message.getMessage();
                    if (StringUtils.isNotNullString(messageContent)) {
                        if (atMe) {
                            String nickname = ApplicationBase.getUserInfo().getNickname();
                            if (StringUtils.isNotNullString(nickname)) {
                                String nameString = CommonUtils.concatStrings("@", nickname);
                                if (messageContent.indexOf(nameString) > -1) {
                                    messageContent = messageContent.replace(nameString, "");
                                }
                            }
                        }
                        playNumsView.setText(Html.fromHtml(messageContent));
                    }
                }
            }


            if (redDotView != null) {
                if (count > 0) {
                    if (count > 99) {
                        redDotView.setText("99+");
                    } else {
                        redDotView.setText(CommonUtils.newBuilderOne("").append(count).toString());
                    }
                    if (count > 99) {
                        redDotView.setBackgroundResource(R.drawable.ms_red_point_3);
                    } else if (count < 10) {
                        redDotView.setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        redDotView.setBackgroundResource(R.drawable.ms_red_point_2);
                    }
                    redDotView.setVisibility(View.VISIBLE);
                    // A refresh broadcast goes out on every call with a positive count, whether or
                    // not the count changed.
                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));
                } else {
                    redDotView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Lowers the sticky @-me flag and hides the label and badge, resetting the badge text to 0
     * first; preview and date are left as they are.
     */
    public void clearUnread() {
        atMe = false;
        if (atMeView != null) {
            atMeView.setVisibility(View.GONE);
        }
        if (redDotView != null) {
            redDotView.setText("0");
            redDotView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares only month and day of month through the Date getters. Same month with a day
     * difference of zero or less gives HH:mm; exactly one day earlier passes the HH:mm format and
     * a builder seeded with a fixed prefix to CommonUtils.appendFormattedDate; everything else
     * gives MM-dd. E.g. day 14 against day 13 of the same month takes the second branch, while day
     * 1 against the last day of the previous month falls to MM-dd.
     */
    private String formatTime(long time) {
        Date last = new Date(time);
        Date current = new Date(System.currentTimeMillis());
        String result = null;
        if (current.getMonth() == last.getMonth() && (current.getDate() - last.getDate() <= 0)) {
            result = simpleDateFormat.format(last);
        } else if (current.getMonth() == last.getMonth() && current.getDate() - last.getDate() == 1) {
            result = CommonUtils.appendFormattedDate(simpleDateFormat, last, CommonUtils.newBuilderOne("昨天"));
        } else if (current.getMonth() == last.getMonth() && current.getDate() - last.getDate() == 2) {
            result = simpleDateFormat2.format(last);
        } else {
            result = simpleDateFormat2.format(last);
        }
        return result;
    }

    /**
     * Same badge thresholds as setLastMessage, but the preview is set as plain text and only when
     * unread is positive; zero or less just hides the badge and leaves preview, date and @-me
     * label untouched.
     */
    public void setUnreadWithText(int unread, String message) {
        if (redDotView != null) {
            if (unread > 0) {
                redDotView.setVisibility(View.VISIBLE);
                if (unread > 99) {
                    redDotView.setText("99+");
                } else {
                    redDotView.setText(CommonUtils.newBuilderOne("").append(unread).toString());
                }
                if (unread > 99) {
                    redDotView.setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (unread < 10) {
                    redDotView.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    redDotView.setBackgroundResource(R.drawable.ms_red_point_2);
                }
                if (playNumsView != null) {
                    playNumsView.setVisibility(View.VISIBLE);
                    playNumsView.setText(message);
                }
            } else {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

}
