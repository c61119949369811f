/*
 * Draws a red-packet chat bubble on the left or right side, with its text, icon, background and
 * tip chosen from the packet's status. Callers hide both sides with hideLayouts and then call
 * showLeftPacket or showRightPacket, because neither show method hides the opposite side. Status 0
 * gives the unopened look. Statuses 1 and 2 give the opened look with a claimed or expired tip.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.chat.entity.RedPacket;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

public class MessageRedPacketView extends FrameLayout {

    private ConstraintLayout leftLayout;
    private TextView leftTips;
    private ImageView leftIcon;
    private TextView leftContent;

    private ConstraintLayout rightLayout;
    private ImageView rightIcon;
    private TextView rightTips;
    private TextView rightContent;

    public MessageRedPacketView(@NonNull Context context) {
        this(context, null);
    }

    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and caches the eight child views that the show methods update.
     */
    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_message_redpacket, this);

        leftLayout = findViewById(R.id.rel_left_redpacket);
        leftTips = findViewById(R.id.tv_left_redpacket_tips);
        leftIcon = findViewById(R.id.iv_left_redpacket_icon);
        leftContent = findViewById(R.id.tv_left_redpacket_content);

        rightLayout = findViewById(R.id.rel_right_redpacket);
        rightIcon = findViewById(R.id.iv_right_redpacket_icon);
        rightTips = findViewById(R.id.tv_right_redpacket_tips);
        rightContent = findViewById(R.id.tv_right_redpacket_content);
    }

    public void hideLayouts() {
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
    }

    /**
     * Makes the left bubble visible even when redPacket is null; its earlier text, background and
     * icon then stay as they were.
     */
    public void showLeftPacket(RedPacket redPacket){
        leftLayout.setVisibility(VISIBLE);
        if (redPacket != null) {
            leftContent.setText(StringUtils.emptyIfNull(redPacket.getContent()));
            // Status 0 hides the tip and uses the _n bubble with the closed icon. Status 1
            // (claimed tip) and status 2 (expired tip) both use the _h bubble and the open icon.
            // Any other status changes only the content text.
            switch (redPacket.getStatus()) {
                case 0:
                    leftTips.setVisibility(GONE);
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_n);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_icon);
                    break;
                case 1:
                    leftTips.setVisibility(VISIBLE);
                    leftTips.setText("已领取");
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_h);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                case 2:
                    leftTips.setVisibility(VISIBLE);
                    leftTips.setText("已过期");
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_h);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Right-side mirror of showLeftPacket, using the right-hand views and drawables.
     */
    public void showRightPacket(RedPacket redPacket){
        rightLayout.setVisibility(VISIBLE);
        if (redPacket != null) {
            rightContent.setText(StringUtils.emptyIfNull(redPacket.getContent()));
            switch (redPacket.getStatus()) {
                case 0:
                    rightTips.setVisibility(GONE);
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_n);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_icon);
                    break;
                case 1:
                    rightTips.setVisibility(VISIBLE);
                    rightTips.setText("已领取");
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_h);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                case 2:
                    rightTips.setVisibility(VISIBLE);
                    rightTips.setText("已过期");
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_h);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                default:
                    break;
            }
        }
    }
}
