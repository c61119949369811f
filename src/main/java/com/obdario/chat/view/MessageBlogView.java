/*
 * Renders a shared blog post as a chat bubble on the left or right side and handles taps on it. A
 * list adapter calls hideBlogs and then showLeftBlog or showRightBlog with a ChatMessage. The
 * chosen method stores the message and its blog in fields that the click handlers read later. A
 * tap fetches the blog detail over HTTP and opens the detail activity with the parsed entity. A
 * long press offers a one-item menu that deletes the message from the local database and from the
 * adapter given to setNewChatListAdapter.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.GsonHelper;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.live.entity.UserExt;
import com.obdario.http.HttpNet;
import com.ms.rensavio.R;

import java.util.ArrayList;

import lib.common.core.util.CollectionUtils;
import lib.text.build.helper.StringConcat;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageBlogView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener{

    private ConstraintLayout leftBlogLayout, rightBlogLayout;
    private TextView leftTextView, rightTextView;
    private ImageView leftImage, rightImage, leftPlayIcon, rightPlayIcon;
    /**
     * Blog and message from the most recent show call. Both sides share them, so a tap on either
     * layout acts on whichever message was bound last.
     */
    private UserExt.Blog blog;
    private ChatMessage message;
    /**
     * Read by the delete action in onLongClick; while it is null, choosing the menu item leaves
     * the message in place.
     */
    private NewChatListAdapter chatListAdapter;

    public void setNewChatListAdapter(NewChatListAdapter chatListAdapter){
        this.chatListAdapter = chatListAdapter;
    }

    public MessageBlogView(@NonNull Context context) {
        this(context, null);
    }

    public MessageBlogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as the click and long-click listener of both bubble layouts, so onClick
     * and onLongClick tell the two apart by view id.
     */
    public MessageBlogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_message_blog, this);

        leftBlogLayout = findViewById(R.id.cl_left_blog);
        leftBlogLayout.setOnClickListener(this);
        leftBlogLayout.setOnLongClickListener(this);

        rightBlogLayout = findViewById(R.id.cl_right_blog);
        rightBlogLayout.setOnClickListener(this);
        rightBlogLayout.setOnLongClickListener(this);

        leftTextView = findViewById(R.id.tv_left_text_blog);

        rightTextView = findViewById(R.id.tv_right_text_blog);

        leftImage = findViewById(R.id.iv_left_img_blog);

        rightImage = findViewById(R.id.iv_right_img_blog);

        leftPlayIcon = findViewById(R.id.iv_left_play);

        rightPlayIcon = findViewById(R.id.iv_right_play);

    }

    /**
     * The show methods only make their own side visible and never hide the other, so calling this
     * first keeps a reused view from showing both sides.
     */
    public void hideBlogs() {
        leftBlogLayout.setVisibility(GONE);
        rightBlogLayout.setVisibility(GONE);
    }

    /**
     * A null message changes nothing. A message without a user extension or blog is still stored
     * for the delete menu, but no bubble is shown for it.
     */
    public void showLeftBlog(ChatMessage message){
        if (message != null) {
            this.message = message;
            if (message.getUserExt() != null && message.getUserExt().getBlog() != null) {
                blog = message.getUserExt().getBlog();
                leftBlogLayout.setVisibility(VISIBLE);
                // A null image URL becomes empty before loading; the last argument is 4 dp
                // converted to pixels, for example 8 px on a density-2 screen.
                RensaVioImageLoader.getInstance().display2(getContext(), CollectionUtils.nullToEmpty(blog.getImg()), leftImage, AppUtils.dpToPx(ApplicationBase.instance, 4.0F));
                leftTextView.setText(CollectionUtils.nullToEmpty(blog.getContent()));
                // Only blog type "2" shows the play overlay; "1", null and any other value hide
                // it, because equals on a null type is false.
                if("1".equals(blog.getBlogType())){
                    leftPlayIcon.setVisibility(GONE);
                }else if("2".equals(blog.getBlogType())){
                    leftPlayIcon.setVisibility(VISIBLE);
                }else{
                    leftPlayIcon.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Right-side mirror of showLeftBlog with the same null handling, writing into the same shared
     * message and blog fields.
     */
    public void showRightBlog(ChatMessage message){
        if (message != null) {
            this.message = message;
            if (message.getUserExt() != null && message.getUserExt().getBlog() != null) {
                blog = message.getUserExt().getBlog();
                rightBlogLayout.setVisibility(VISIBLE);
                RensaVioImageLoader.getInstance().display2(getContext(), CollectionUtils.nullToEmpty(blog.getImg()), rightImage, AppUtils.dpToPx(ApplicationBase.instance, 4.0F));
                rightTextView.setText(CollectionUtils.nullToEmpty(blog.getContent()));
                if("1".equals(blog.getBlogType())){
                    rightPlayIcon.setVisibility(GONE);
                }else if("2".equals(blog.getBlogType())){
                    rightPlayIcon.setVisibility(VISIBLE);
                }else{
                    rightPlayIcon.setVisibility(GONE);
                }
            }
        }
    }

    // Loads the blog detail and opens the detail page on success
    public void openBlogDetail(String blogId) {
        // Builds a request to the blog detail endpoint with the shared headers and the blog id. A
        // cache max age of 0 makes each tap fetch a fresh response rather than a cached one.
        final RequestParams params = new RequestParams(StringConcat.concat(StringConcat.start("https://blognew."), "/blog_detail.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blogId);
        params.setCacheMaxAge(0);
        // Only onSuccess acts; the error, cancel and finish callbacks have empty bodies, so
        // nothing is shown to the user in those cases.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        // An errno of 0 counts as success, and so does a missing errno, because
                        // optInt defaults to 0. The whole body is then parsed as a BlogEntity; any
                        // other errno toasts the server's content field.
                        if (jsonObject.optInt("errno") == 0) {
                            BlogEntity blogEntity = GsonHelper.getGson().fromJson(result, new TypeToken<BlogEntity>(){}.getType());
                            if (blogEntity != null) {
                                // The entity goes in the "entity" extra together with a false
                                // "boolean" extra, and the activity is started from this view's
                                // context.
                                Intent intent = new Intent(getContext(), Dynamic_Details_Activity.class);
                                intent.putExtra("entity", blogEntity);
                                intent.putExtra("boolean", false);
                                getContext().startActivity(intent);
                            }
                        } else {
                            ToastUtils.showBottom(jsonObject.optString("content"));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both bubbles open the same stored blog; nothing happens when no blog is bound or its id
        // is empty.
        switch (v.getId()) {
            default:
                break;
            case R.id.cl_left_blog:
                if (blog != null && !CollectionUtils.isEmpty(blog.getBlogId())) {
                    openBlogDetail(blog.getBlogId());
                }
                break;
            case R.id.cl_right_blog:
                if (blog != null && !CollectionUtils.isEmpty(blog.getBlogId())) {
                    openBlogDetail(blog.getBlogId());
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Both bubbles build the same one-item menu whose item has menu id 0, the id the listener
        // checks before deleting.
        switch (view.getId()) {
            default:
                break;
            case R.id.cl_left_blog:
            case R.id.cl_right_blog:
                ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
                ListDialogBinder.ListDialogBean item = new ListDialogBinder.ListDialogBean(0, "删除");
                list.add(item);
                ListDialog menuDialog = new ListDialog(getContext());
                menuDialog.setCanceledOnTouchOutside(true);
                menuDialog.setItems(list);
                menuDialog.setListener(new ItemClickBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View v, ListDialogBinder.ListDialogBean listDialogBean) {
                        // Deletion needs menu id 0, a bound message and a set adapter; otherwise
                        // the tap does nothing. A null message id is passed to the DAO as empty.
                        if (listDialogBean.getMenuId() == 0 && message != null && chatListAdapter != null) {
                            // Remove the message from storage and from the shown list
                            ChatMessageDao.getInstance(UserConfig.getInstance().getUserId()).deleteByMsgId(CollectionUtils.nullToEmpty(message.getMsgID()));
                            // Removes the same message object from the adapter's list and then
                            // redraws the whole list.
                            chatListAdapter.getMessages().remove(message);
                            chatListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                menuDialog.show();
                break;
        }
        // Returning true for every view consumes the long press, so no click follows it.
        return true;
    }
}
