/*
 * Renders each chat-settings row from a title plus the peer's IntentBean, and handles taps and
 * switch changes by comparing the title text. Binding shows a checkbox for the pin and intimacy
 * rows and an arrow for the rest. A click maps the title to an index, then opens a dialog, posts
 * an RxEventBus event to NewChatActivity, launches the report dialog or starts
 * SetCommonValueActivity. A checkbox change writes the pin state to RecentMessageDao, AppPrefs and
 * RecentMsgFragment, or flips the intimacy flag on the bean. SettingItems must be built with these
 * exact title strings; any other title gets the arrow and does nothing when tapped.
 */
package com.obdario.chat.model.binder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.util.app.helper.AppHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.bean.ChatTopInfo;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.activity.SetCommonValueActivity;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingItemBinder extends ItemViewBinder<ChatSettingItemBinder.SettingItem, ChatSettingItemBinder.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SettingItem item) {
        // Rows without a bean skip all binding, so a recycled view keeps its previous content.
        if (item.getIntentBean() == null) return;
        holder.container.setOnClickListener(this);
        holder.container.setTag(item);
        holder.titleView.setText(item.getTitle());
        // Divider, checkbox and arrow are hidden first so that a recycled holder does not keep the
        // extras of an earlier row.
        holder.divider.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        holder.nextArrow.setVisibility(View.GONE);
        if ("置顶聊天".equals(item.getTitle())) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked, so when the stored state differs from
            // the view's current state, binding also fires onCheckedChanged and that state is
            // written back.
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.checkBox.setTag(item);
            // The key is "chat_msg_top" plus the peer user id; for user id "123" it is
            // "chat_msg_top123". onCheckedChanged passes the same key to AppPrefs.putBoolean.
            holder.checkBox.setChecked(AppPrefs.getBoolean("chat_msg_top" + item.getIntentBean().getUserid(), false));
        } else if ("显示在亲密的人".equals(item.getTitle())) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.checkBox.setTag(item);
            // Checked only when an intimacy config exists and its is_intimacy is "1"; a missing
            // config shows unchecked.
            holder.checkBox.setChecked((item.getIntentBean().getIntimacyConf() != null && "1".equals(item.getIntentBean().getIntimacyConf().getIs_intimacy())));
        } else {
            holder.nextArrow.setVisibility(View.VISIBLE);
        }
        // Only the report row (举报) shows the divider.
        if ("举报".equals(item.getTitle())) {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_chat_setting:
                SettingItem item = (SettingItem) v.getTag();
                int index = -1;
                // The title is mapped to an index first; a null title becomes an empty string and,
                // like any unknown title, gives -1, which matches no case below.
                switch (StringUtils.emptyIfNull(item.getTitle())){
                    case "清空聊天记录" :
                        index = 0;
                        break;
                    case "邀请对方认证" :
                        index = 1;
                        break;
                    case "举报" :
                        index = 2;
                        break;
                    case "拉黑" :
                        index = 3;
                        break;
                    case "设置备注名" :
                        index = 4;
                        break;
                    default:
                        break;
                }
                switch (index) {
                    case 0:
                        // Clearing the history (清空聊天记录) only asks for confirmation here: OK posts
                        // event 4 to NewChatActivity's channel, and cancel posts nothing.
                        ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                        confirmDialog.setTitle("温馨提示");
                        confirmDialog.setMessage("确定删除和"+ item.getIntentBean().getNickname() + "的聊天记录吗？");
                        confirmDialog.setCancelable(true);
                        confirmDialog.setButtonText("确定", "取消", null);
                        confirmDialog.setOnPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                            @Override
                            public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog data2, Object data, Object dialog) {
                                if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                                    AppHelper.postEvent(4,null, RxEventBus.getInstance(), NewChatActivity.class.getName());
                                }
                            }
                        });
                        confirmDialog.show();
                        break;
                    case 1:
                        // The invite row posts event 5 at once, with no confirmation.
                        AppHelper.postEvent(5,null,RxEventBus.getInstance(), NewChatActivity.class.getName());
                        break;
                    case 2:
                        // 举报
                        EventTracker.track(36);
                        // reportUser casts the row's context to Activity, so this row must sit in
                        // an Activity.
                        reportUser(v, item.getIntentBean().getUserid());
                        break;
                    case 3:
                        EventTracker.track(37);
                        // Blocking (拉黑) goes through showSecondHintDialog, which posts event 6
                        // only after OK.
                        showSecondHintDialog(v);
                        break;
                    case 4:
                        // A remark can be set only while isfollowed is "1" or "2"; otherwise a
                        // toast asks the user to follow first.
                        if(!"1".equals(item.getIntentBean().getIsfollowed()) && !"2".equals(item.getIntentBean().getIsfollowed())){
                            ToastUtil.showToast("关注后可设置备注名哦");
                        } else{
                            Intent intent = new Intent(v.getContext(), SetCommonValueActivity.class);
                            // Index 2 and the current remark as edit_text go to
                            // SetCommonValueActivity together with the user id and the nickname.
                            intent.putExtra("index", 2);
                            intent.putExtra("userid", item.getIntentBean().getUserid());
                            intent.putExtra("edit_text", item.getIntentBean().getRemark());
                            intent.putExtra("nickname", item.getIntentBean().getNickname());
                            v.getContext().startActivity(intent);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is set in onBindViewHolder before setChecked, so it is already there when
        // binding triggers this callback.
        SettingItem item = (SettingItem) buttonView.getTag();
        if ("置顶聊天".equals(item.getTitle())) {
            String id = item.getIntentBean().getUserid();
            // A pin change is written to the recent-message store and through AppPrefs.putBoolean, then posted
            // as event 1003 to RecentMsgFragment. All three use the same user id and the same 1/0
            // value.
            RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).updateTop(id,
                    isChecked ? 1 : 0);
            AppPrefs.putBoolean("chat_msg_top" + id,
                    isChecked);
            ChatTopInfo chatTopInfo = new ChatTopInfo();
            chatTopInfo.setTop(isChecked ? 1 : 0);
            chatTopInfo.setUserId(id);
            EventMsg eventMsg = new EventMsg(
                    1003, chatTopInfo);
            RxEventBus.getInstance().post(RecentMsgFragment.class.getName(), eventMsg);
        } else if ("显示在亲密的人".equals(item.getTitle())) {
            // Only the in-memory bean changes here; nothing is saved or posted for the intimacy
            // row, and without a config the change is dropped.
            if (item.getIntentBean().getIntimacyConf() != null) {
                item.getIntentBean().getIntimacyConf().setIs_intimacy(isChecked ? "1" : "0");
            }
        }
    }

    /**
     * Confirmation shown before blocking: OK posts event 6 to NewChatActivity, and cancel or
     * dismissal posts nothing.
     */
    public void showSecondHintDialog(View v) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
        confirmDialog.setTitle("确定要拉黑TA吗?");
        confirmDialog.setMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonText("确认", "取消", null);
        confirmDialog.setOnPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog data2, Object data, Object dialog) {
                if (pick.equals(CustomzieHelp.DialogPick.ok)) {
                    AppHelper.postEvent(6,null,RxEventBus.getInstance(), NewChatActivity.class.getName());
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Row model in which the title picks both the row's look and its action, so it also serves as
     * the row's identifier.
     */
    public static class SettingItem {
        private ChatSettingActivity.IntentBean intentBean;

        private String title;

        public SettingItem(String title, ChatSettingActivity.IntentBean intentBean) {
            this.title = title;
            this.intentBean = intentBean;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Views are looked up once here, while the click and check listeners are set on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView titleView;
        CheckBox checkBox;
        ImageView nextArrow;
        RelativeLayout container;
        ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            checkBox = itemView.findViewById(R.id.checkBox);
            nextArrow = itemView.findViewById(R.id.iv_next);
            titleView = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.rel_chat_setting);
        }
    }

    /**
     * Builds a report request with scene "user" for the given id and hands it to
     * CommonUtils.showReportDialog; if v.getContext() is not an Activity, the cast throws
     * ClassCastException.
     */
    public void reportUser(View v, String userid) {
        ReportParamsBean reportParamsBean = new ReportParamsBean((Activity) v.getContext());
        reportParamsBean.setReportScene("user");
        reportParamsBean.setUserid(userid);
        CommonUtils.showReportDialog(reportParamsBean);
    }
}
