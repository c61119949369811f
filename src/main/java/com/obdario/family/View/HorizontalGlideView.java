package com.obdario.family.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.family.adapter.TopMsgAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The strip of pinned (top) messages over a chat room: a pager of TopMsgFragment pages, one per
 * message, that turns to the next page every few seconds while more than one message is pinned.
 * Its height follows the line count of the shown message (setLines, then updateView).
 */
public class HorizontalGlideView extends FrameLayout {

    private static final long SCROLL_INTERVAL = 3000L;
    private static final int LINE_HEIGHT_DP = 18;
    private static final int PADDING_DP = 12;

    private ViewPager viewPager;
    private TopMsgAdapter mTopMsgAdapter;
    private int lines = 1;
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && mTopMsgAdapter != null && mTopMsgAdapter.getCount() > 1) {
                int next = (viewPager.getCurrentItem() + 1) % mTopMsgAdapter.getCount();
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public HorizontalGlideView(Context context) {
        this(context, null);
    }

    public HorizontalGlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getVpHeight()));
        if (context instanceof FragmentActivity) {
            mTopMsgAdapter = new TopMsgAdapter(((FragmentActivity) context).getSupportFragmentManager(), new ArrayList<ChatMessage>());
            viewPager.setAdapter(mTopMsgAdapter);
        }
    }

    public TopMsgAdapter getmTopMsgAdapter() {
        return mTopMsgAdapter;
    }

    public void setmChatRoomMembersAddMap(HashMap<String, ChatRoomMember> members) {
        if (mTopMsgAdapter != null) {
            mTopMsgAdapter.setRoomMembers(members);
        }
    }

    public void setShowIcon(ShowIcon showIcon) {
        if (mTopMsgAdapter != null) {
            mTopMsgAdapter.setShowIcon(showIcon);
        }
    }

    public void setSendBean(SendBean sendBean) {
        if (mTopMsgAdapter != null) {
            mTopMsgAdapter.setSendBean(sendBean);
        }
    }

    /** The line count of the shown message; takes effect on updateView. */
    public void setLines(int lines) {
        this.lines = lines < 1 ? 1 : lines;
    }

    /** Height of the pager for the current line count, in pixels. */
    public int getVpHeight() {
        return dp(LINE_HEIGHT_DP * lines + PADDING_DP);
    }

    /** Sizes the pager to the line count and restarts the turning of pages. */
    public void updateView() {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (params != null && params.height != getVpHeight()) {
            params.height = getVpHeight();
            viewPager.setLayoutParams(params);
        }
        setViewPagerScroll(mTopMsgAdapter == null ? 0 : mTopMsgAdapter.getCount());
    }

    /** Turns pages automatically when there are more than one (size = number of messages). */
    public void setViewPagerScroll(int size) {
        handler.removeCallbacks(scrollTask);
        autoScroll = size > 1;
        if (autoScroll) {
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    /** Shows the first page again after the messages changed. */
    public void refresh() {
        if (mTopMsgAdapter != null && mTopMsgAdapter.getCount() > 0) {
            viewPager.setCurrentItem(0, false);
        }
        updateView();
    }

    /** Stops the turning of pages; called when the room closes. */
    public void release() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
