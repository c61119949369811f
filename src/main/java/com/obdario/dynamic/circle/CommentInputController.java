/*
 * Drives a comment input panel. The send button passes the selected blog, the position, the adjust
 * mode and both users to an EventCallback as event 107, then hides the panel. setPanelVisibility
 * shows or hides the panel together with the soft keyboard. scrollToPosition moves the list so the
 * row at position sits at a top offset, computed from values it reads off a MyBlogActivity or
 * MyRelativeBlogActivity context.
 */
package com.obdario.dynamic.circle;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.dynamic.view.MyRelativeBlogActivity;
import com.obdario.user.model.UserInfo;

/**
 * Description: 动态评论输入框控制
 */
public class CommentInputController {

    /**
     * 调整默认设置为0
     */
    private int adjustMode = 0;
    private int headerOffset;
    private int position;
    private int extraOffset;
    private UserInfo userInfo;
    private BlogEntity selectedBlog = null;
    private UserInfo targetUserInfo;

    private ListView listView;
    private View panel;
    private EditText inputEdit;
    private View sendButton;
    private Context context;

    private EventCallback listener;

    public CommentInputController(Context ctx, View panel, EditText editText, View sendBtn) {
        context = ctx;
        this.panel = panel;
        inputEdit = editText;
        sendButton = sendBtn;

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Order is fixed. The int array holds position then adjustMode, and the user
                    // array holds the target user then the current user.
                    int[] position1 = {position, adjustMode};
                    UserInfo[] userInfos = {targetUserInfo, userInfo};
                    listener.onEventDetail(107, selectedBlog, position1, userInfos);
                }
                // Runs after every send click, even when no listener is set, so the keyboard
                // closes too.
                setPanelVisibility(View.GONE);
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public String getInputText() {
        // Gives an empty string rather than null when no EditText was supplied.
        return inputEdit != null ? inputEdit.getText().toString() : "";
    }

    public void scrollToPosition() {
        int offset;
        int initOffset = 0;
        int pageSize = 0;
        int count = 0;
        if (context instanceof MyBlogActivity) {
            pageSize = ((MyBlogActivity) context).extraCount;
            initOffset = ((MyBlogActivity) context).getPageSize();
            count = ((MyBlogActivity) context).getBlogCount();
        } else if (context instanceof MyRelativeBlogActivity) {
            pageSize = ((MyRelativeBlogActivity) context).pageIndex;
            initOffset = ((MyRelativeBlogActivity) context).getBottomHeight();
            count = ((MyRelativeBlogActivity) context).getTopHeight();
        }
        // Worked example: count 800, headerOffset 0, pageSize 100 and initOffset 200 give an
        // offset of 800 - 0 - 100 - 200 = 500 from the list top. A context of any other type
        // leaves all three read values at 0.
        offset = count - headerOffset - pageSize - initOffset;

        // Only adjust mode 1 adds extraOffset, which pushes the row further down.
        if (adjustMode == 1) offset += extraOffset;
        if (listView != null) {
            // Does nothing until setListView has supplied a list.
            listView.setSelectionFromTop(position, offset);
        }
    }

    public void setPanelVisibility(int visibility) {
        if (this.panel != null) {
            this.panel.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // Focus comes first so the soft keyboard opens for this EditText. GONE closes the
                // keyboard, while INVISIBLE leaves it as it is.
                this.inputEdit.requestFocus();
                AppUtils.toggleSoftInput(inputEdit.getContext(), inputEdit, true);
            } else if (View.GONE == visibility) {
                AppUtils.toggleSoftInput(inputEdit.getContext(), inputEdit, false);
            }
        }
    }

    public void clearInput() {
        if (inputEdit != null) inputEdit.setText("");
    }

}
