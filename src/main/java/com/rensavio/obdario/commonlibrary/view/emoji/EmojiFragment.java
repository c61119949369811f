/*
 * Builds the emoji panel: onCreateView inflates the layout, fills the emoji grid from the
 * emoji_code string array, and wires three buttons for the emoji tab, the collection tab and
 * delete. switchTab shows either the emoji grid (tab 0) or the animated expression view (tab 1)
 * and highlights the chosen button. Tab changes and selections are reported by casting the view's
 * Context to the nested listener interfaces, so the host must implement them to receive anything.
 * Expression lists arrive later as event-bus messages tagged EVENT_CODE_0044 and are pushed into
 * the expression view.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.express.AnimationExpressView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class EmojiFragment extends BaseCommonFragment {
    private FrameLayout frameLayout;
    private EmojiFrameLayout emojiFrame;
    private AnimationExpressView expressView;
    private LinearLayout emojiTabLayout;
    private LinearLayout collectionLayout;
    private LinearLayout delLayout;

    /**
     * Both flags stay true when the fragment has no arguments; when arguments exist, a missing key
     * reads as false.
     */
    private boolean openExpress = true;
    private boolean emojiScene = true;

    private LinearLayout.LayoutParams frameLayoutParams;

    public interface TabChangeListener {
        void onTabChanged(int tab);
    }

    public interface ExpressionListener {
        void onExpressionSelected(int type, ExpressionImageInfo expressionImageInfo);
    }

    public interface EmojiListener {
        void onEmojiSelected(boolean isDel, String emojiStr);
    }

    /**
     * onCreateView must have run first, because emojiFrame and the other views are used without
     * null checks. The host is told of the change before the views switch, and a tab other than 0
     * or 1 only triggers that notification.
     */
    public void switchTab(int tab) {
        if (emojiFrame.getContext() instanceof TabChangeListener) {
            TabChangeListener listener = (TabChangeListener) emojiFrame.getContext();
            listener.onTabChanged(tab);
        }
        switch (tab) {
            case 0:
                emojiTabLayout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
                // A background resource of 0 removes the background, so only the active button
                // keeps the highlight shape.
                collectionLayout.setBackgroundResource(0);
                emojiFrame.setVisibility(View.VISIBLE);
                expressView.setVisibility(View.GONE);
                break;
            case 1:
                emojiFrame.setVisibility(View.GONE);
                collectionLayout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
                emojiTabLayout.setBackgroundResource(0);
                if (expressView.getVisibility() != View.VISIBLE)
                    expressView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The null check makes a call before onCreateView do nothing; INVISIBLE still keeps the
     * button's space in the layout.
     */
    public void setCollectionVisible(boolean visible) {
        if (collectionLayout != null) {
            collectionLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_panel, container, false);
        if (getArguments() != null) {
            openExpress = getArguments().getBoolean("KEY_OPEN_EXPRESS", false);
            emojiScene = getArguments().getBoolean("KEY_EMOJI_SCENE_BOOLEAN", false);
        }


        frameLayout = view.findViewById(R.id.frameLayout);
        emojiFrame = view.findViewById(R.id.emojiFrameLayout);
        expressView = view.findViewById(R.id.animationExpressView);
        emojiTabLayout = view.findViewById(R.id.layoutEmoji);
        collectionLayout = view.findViewById(R.id.layoutCollection);
        delLayout = view.findViewById(R.id.layoutDel);

        List<String> emojiList = Arrays.asList(getResources().getStringArray(R.array.emoji_code));
        emojiFrame.setEmojiList(emojiList);

        emojiTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button sends isDel true with an empty string, the one place here that
                // sets that flag.
                if (v.getContext() instanceof EmojiListener) {
                    EmojiListener listener = (EmojiListener) v.getContext();
                    listener.onEmojiSelected(true, "");
                }
            }
        });
        // The cast requires frameLayout to sit inside a LinearLayout; this params object is edited
        // in place and reapplied below.
        frameLayoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        switchTab(0);
        if (openExpress) {
            collectionLayout.setVisibility(View.VISIBLE);
        } else {
            collectionLayout.setVisibility(View.INVISIBLE);
        }

        // In the emoji scene the frame gets a negative top margin of this many pixels, pulling it
        // upward; otherwise all margins are zero.
        int emojiBottomTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_chat_bottom_top_margin_emoji);
        if(emojiScene){
            frameLayoutParams.setMargins(0, -emojiBottomTopMargin, 0, 0);
        }else {
            frameLayoutParams.setMargins(0, 0, 0, 0);
        }
        frameLayout.setLayoutParams(frameLayoutParams);
        return view;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // The value must be a List of ExpressionImageInfo; a message arriving before onCreateView
        // is dropped by the null check on expressView.
        if ("EVENT_CODE_0044".equals(message.getTag())) {
            if (expressView != null) {
                List<ExpressionImageInfo> expressionInfos = (List<ExpressionImageInfo>) message.getValue();
                expressView.setExpressions(expressionInfos);
            }

        }
    }
}
