/*
 * Draws a follow/unfollow button for the chat peer and runs the matching network task when it is
 * pressed. onBindViewHolder picks the label and colors from the peer's isfollowed value. onClick
 * starts AddFollowAsyncTask or CancelFocusAsyncTask with this binder as the callback and the
 * FocusItem as the payload. doAfterAscTask then updates that item, the local follow store and the
 * host ChatSettingActivity, refreshes the adapter and posts an event. A requesting flag shared by
 * these steps keeps a second task from starting while one is pending.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.ms.rensavio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingFocusItemBinder extends ItemViewBinder<ChatSettingFocusItemBinder.FocusItem, ChatSettingFocusItemBinder.ViewHolder> implements View.OnClickListener, AsyncTaskCallback {
    /**
     * Taken from the most recently created ViewHolder; it is used only to reach
     * ChatSettingActivity after a task finishes.
     */
    private Context context;
    private UserInfoFacade followStore = new UserInfoFacade();
    /**
     * Month-day hour:minute stamp written to the local store alongside each follow state.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Set when a task starts and cleared in doAfterAscTask once an AddFollowBean or DelfollowBean
     * result arrives; while it is set, further button taps return at once.
     */
    private boolean requesting = false;

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_focus_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FocusItem item) {
        holder.container.setOnClickListener(this);
        holder.container.setTag(item);
        // Values "1" and "2" both count as following and show the unfollow style; any other value,
        // null included, shows the follow style labelled 关注.
        if(!"1".equals(item.getIntentBean().getIsfollowed()) && !"2".equals(item.getIntentBean().getIsfollowed())){
            holder.focusText.setText("关注");
            holder.focusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.selector_login_button_text));
            holder.loginView.setBackgroundResource(R.drawable.selector_focus_bg);
        } else{
            holder.focusText.setText("取消关注");
            holder.focusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_ea3c2f));
            holder.loginView.setBackgroundResource(R.drawable.selector_cancel_focus_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_btn:
                if (requesting) {
                    return;
                }
                requesting = true;
                // The tag is the FocusItem last bound to this row, and the same object travels
                // through the task and comes back as the result's obj.
                FocusItem item = (FocusItem) v.getTag();
                // This uses the same following test as binding, so the task chosen matches the
                // label the row showed.
                if ("1".equals(item.getIntentBean().getIsfollowed()) || "2".equals(item.getIntentBean().getIsfollowed())) {
                    new CancelFocusAsyncTask(this, item).executeTask(new String[]{StringUtils.emptyIfNull(item.getIntentBean().getUserid())});
                } else {
                    new AddFollowAsyncTask(this, item).executeTask(new String[]{StringUtils.emptyIfNull(item.getIntentBean().getUserid())});
                }
            break;
        }
    }

    @Override
    public void doAfterAscTask(BaseBean taskResult) {
        if (taskResult instanceof AddFollowBean) {
            // Only errno 0 changes state; the toast and the flag reset run whatever the errno is.
            if (taskResult.getErrno() == 0) {
                AddFollowBean addFollowBean = (AddFollowBean) taskResult;
                // The server's isfollowed is copied straight onto the item, so the rebind below
                // shows the new state.
                if (addFollowBean.getObj() instanceof FocusItem) {
                    ((FocusItem) addFollowBean.getObj()).getIntentBean().setIsfollowed(addFollowBean.getIsfollowed());
                }
                getAdapter().notifyDataSetChanged();
                // Posted with true after a follow; the unfollow path posts the same code with
                // false.
                EventMessage<Boolean> eventMessage2 = new EventMessage<>("EVENT_CODE_0016", true);
                EventBusHelper.getInstance().sendEvent(eventMessage2);

                if (context != null && context instanceof ChatSettingActivity) {
                    ((ChatSettingActivity) context).updateFollowState(addFollowBean.getIsfollowed());
                }
            }
            if (!TextUtils.isEmpty(taskResult.getContent())) {
                ToastUtil.showIconToast(ApplicationBase.instance, taskResult.getContent(), R.drawable.ms_success_icon);
            }
            requesting = false;
        } else if (taskResult instanceof DelfollowBean) {
            if (taskResult.getErrno() == 0) {
                DelfollowBean delfollowBean = (DelfollowBean) taskResult;
                if (delfollowBean.getObj() instanceof FocusItem) {
                    FocusItem item = (FocusItem) delfollowBean.getObj();
                    // The unfollow state is derived locally: "1" becomes "3" and any other
                    // non-empty value becomes "0" (for example "2" gives "0"), and each is written
                    // to the store with the current timestamp. An empty value is left as it is and
                    // nothing is stored.
                    if (!TextUtils.isEmpty(item.getIntentBean().getIsfollowed())) {
                        if (item.getIntentBean().getIsfollowed().equals("1")) {
                            item.getIntentBean().setIsfollowed("3");
                            followStore.addFriend(item.getIntentBean().getUserid(), "3", dateFormat.format(new Date()));
                        } else {
                            item.getIntentBean().setIsfollowed("0");
                            followStore.addFriend(item.getIntentBean().getUserid(), "0", dateFormat.format(new Date()));
                        }

                    }
                    if (context != null && context instanceof ChatSettingActivity) {
                        ((ChatSettingActivity) context).updateFollowState(item.getIntentBean().getIsfollowed());
                    }
                    // Stores the current user's following count again after passing it through
                    // StringUtils.parseIntOrZero.
                    followStore.setUserField(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
                }
                getAdapter().notifyDataSetChanged();

                EventMessage<Boolean> eventMessage2 = new EventMessage<>("EVENT_CODE_0016", false);
                EventBusHelper.getInstance().sendEvent(eventMessage2);
            }
            if (!TextUtils.isEmpty(taskResult.getContent())) {
                ToastUtil.showIconToast(ApplicationBase.instance, taskResult.getContent(), R.drawable.ms_success_icon);
            }
            requesting = false;
        }
    }

    public static class FocusItem {
        private ChatSettingActivity.IntentBean intentBean;

        public FocusItem(ChatSettingActivity.IntentBean intentBean) {
            this.intentBean = intentBean;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView focusText;
        View loginView;
        ViewHolder(View itemView) {
            super(itemView);
            // Every holder created overwrites the binder-wide context, so the latest inflated row
            // decides which activity gets updated.
            context = itemView.getContext();
            container = itemView.findViewById(R.id.rel_btn);
            focusText = itemView.findViewById(R.id.tv_focus);
            loginView = itemView.findViewById(R.id.view_login);
        }
    }
}
