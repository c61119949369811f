/*
 * Chat settings screen for one conversation partner, who arrives as a serialized IntentBean. The
 * setting rows are rebuilt from that bean whenever it changes, such as a new follow state or a
 * remark update arriving over the event bus. An event tagged EVENT_CODE_0057 closes the screen. On
 * finish it compares the intimacy flag now in the bean with the value seen on the first build and,
 * if it differs, starts a server task. That task's result comes back through doAfterAscTask, which
 * tells the chat screen and other subscribers.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.asynctask.RevertIntimacyBlackAsyncTaskNew;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.binder.ChatSettingAvatarItemBinder;
import com.obdario.chat.model.binder.ChatSettingFocusItemBinder;
import com.obdario.chat.model.binder.ChatSettingItemBinder;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.StringPair;
import com.ms.rensavio.R;

import java.io.Serializable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class ChatSettingActivity extends BaseObdaRioActivity implements AsyncTaskCallback {

    private CommonTitleView titleView;
    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter. refreshItems edits it in place, so the adapter sees
     * each rebuild after notifyDataSetChanged.
     */
    private Items items = new Items();

    private IntentBean intentBean;
    /**
     * Baseline intimacy value from the first build that finish compares against. It stays "0" if
     * the intimacy row was not shown on that build.
     */
    private String intimacyState = "0";

    /**
     * Rebuilds the whole list in display order. On the first build it also records the intimacy
     * value, which finish compares against to detect a change.
     */
    private void refreshItems() {
        // The avatar row is always added, so the list is empty only before the first build, and
        // the baseline is captured just once.
        boolean firstBuild = this.items.isEmpty();
        this.items.clear();
        this.items.add(new ChatSettingAvatarItemBinder.AvatarItem(this.intentBean));
        // The remark row appears only for follow states "1" and "2".
        if ("1".equals(this.intentBean.getIsfollowed()) || "2".equals(intentBean.getIsfollowed())) {
            this.items.add(new ChatSettingItemBinder.SettingItem("设置备注名", this.intentBean));
        }
        // The pin row appears only when a recent-conversation record exists for this partner under
        // the logged-in user.
        if (RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getRecentMessage(this.intentBean.getUserid()) != null) {
            this.items.add(new ChatSettingItemBinder.SettingItem("置顶聊天", this.intentBean));
        }
        if (this.intentBean.getIntimacyConf() != null && "1".equals(this.intentBean.getIntimacyConf().getShow())) {
            if (firstBuild) {
                this.intimacyState = this.intentBean.getIntimacyConf().getIs_intimacy();
            }
            this.items.add(new ChatSettingItemBinder.SettingItem("显示在亲密的人", this.intentBean));
        }
        this.items.add(new ChatSettingItemBinder.SettingItem("清空聊天记录", this.intentBean));

        // Any value other than "1", including null, shows the invite-verification row.
        if (!"1".equals(intentBean.getAvatar_verify())) {
            this.items.add(new ChatSettingItemBinder.SettingItem("邀请对方认证", this.intentBean));
        }

        this.items.add(new ChatSettingItemBinder.SettingItem("举报", this.intentBean));
        this.items.add(new ChatSettingItemBinder.SettingItem("拉黑", this.intentBean));
        this.items.add(new ChatSettingFocusItemBinder.FocusItem(this.intentBean));
        adapter.notifyDataSetChanged();
    }

    public void updateFollowState(String isfollowed) {
        this.intentBean.setIsfollowed(isfollowed);
        // Follow states "1" and "2" need the remark row, so the list is rebuilt. Other states
        // leave the rows as they are and only set the value on the remark row's bean, if that row
        // exists.
        if ("1".equals(isfollowed) || "2".equals(isfollowed)) {
            refreshItems();
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ChatSettingItemBinder.SettingItem && "设置备注名".equals(((ChatSettingItemBinder.SettingItem) items.get(i)).getTitle())) {
                ((ChatSettingItemBinder.SettingItem) items.get(i)).getIntentBean().setIsfollowed(isfollowed);
                break;
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only errno 0 counts as success. A successful add sends "0" and a successful revert sends
        // "1", both to the chat screen's RxEventBus channel as EventMsg type 7 and as
        // EVENT_CODE_0027.
        if (baseBean instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            if (baseBean.getErrno() == 0) {
                RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(7, "0"));
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027", "0"));
            }
        } else if (baseBean instanceof RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean && baseBean.getErrno() == 0) {
            RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(7, "1"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027", "1"));
        }
    }

    @Override
    public void finish() {
        // The sync below runs after super.finish, so it also runs for the back button, the close
        // button and the close event.
        super.finish();
        // 关闭时若亲密状态有变化，则同步到服务端
        if (this.intentBean != null && this.intentBean.getIntimacyConf() != null && !StringUtils.emptyIfNull(intimacyState).equals(this.intentBean.getIntimacyConf().getIs_intimacy())) {
            if ("1".equals(this.intentBean.getIntimacyConf().getIs_intimacy())) {
                new RevertIntimacyBlackAsyncTaskNew(this).startTask(new String[]{StringUtils.emptyIfNull(this.intentBean.getUserid())});
            } else if ("0".equals(this.intentBean.getIntimacyConf().getIs_intimacy())) {
                new AddIntimacyBlackAsyncTaskNew(this).startTask(new String[]{StringUtils.emptyIfNull(this.intentBean.getUserid())});
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through this class's finish so the intimacy change is synced.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        this.intentBean = (IntentBean) getIntent().getSerializableExtra("KEY_CHATSETTING");
        if (this.intentBean == null) {
            // Returns before any view or adapter is set up, so nothing below runs without a bean.
            finish();
            return;
        }
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("聊天设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new ChatSettingCloseClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Each item class is registered with its binder before refreshItems runs, because
        // refreshItems adds those items and calls notifyDataSetChanged on this adapter.
        adapter = new MultiTypeAdapter(items);
        adapter.register(ChatSettingFocusItemBinder.FocusItem.class, new ChatSettingFocusItemBinder());
        adapter.register(ChatSettingAvatarItemBinder.AvatarItem.class, new ChatSettingAvatarItemBinder());
        adapter.register(ChatSettingItemBinder.SettingItem.class, new ChatSettingItemBinder());
        recyclerView.setAdapter(adapter);
        refreshItems();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // 65535 means no known tag and falls to the default branch. The hash switch narrows the
        // tag, and the equals check confirms it.
        char c = 65535;
        switch (event.getTag().hashCode()) {
            case -1593872429:
                if (event.getTag().equals("EVENT_CODE_0028")) {
                    c = 0;
                    break;
                }
                break;
            case -1593872337:
                if (event.getTag().equals("EVENT_CODE_0057")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // 备注名更新
                if (event.getValue() instanceof StringPair) {
                    StringPair stringPair = (StringPair) event.getValue();
                    // The pair holds a user id and a new remark. It is applied only when the id is
                    // this partner's, and a null remark is stored as an empty string.
                    if (StringUtils.emptyIfNull(this.intentBean.getUserid()).equals(stringPair.getFirst())) {
                        this.intentBean.setRemark(StringUtils.emptyIfNull(stringPair.getSecond()));
                        refreshItems();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Closing through finish also syncs any intimacy change.
                finish();
                return;
            default:
                return;
        }
    }


    /**
     * Carries the partner's profile and settings state into this screen as an intent extra under
     * "KEY_CHATSETTING". Java serialization also writes the intimacyConf field, so that type must
     * be serializable too.
     */
    public static class IntentBean implements Serializable {
        private String avatar;
        private String avatar_verify;
        private UserInfo.IntimacyConf intimacyConf;
        private String isfollowed;
        private String nickname;
        private String remark;
        private String userid;

        public String getAvatar() {
            return this.avatar;
        }

        public String getAvatar_verify() {
            return this.avatar_verify;
        }

        public UserInfo.IntimacyConf getIntimacyConf() {
            return this.intimacyConf;
        }

        public String getIsfollowed() {
            return this.isfollowed;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setAvatar(String str) {
            this.avatar = str;
        }

        public void setAvatar_verify(String str) {
            this.avatar_verify = str;
        }

        public void setIntimacyConf(UserInfo.IntimacyConf intimacyConf2) {
            this.intimacyConf = intimacyConf2;
        }

        public void setIsfollowed(String str) {
            this.isfollowed = str;
        }

        public void setNickname(String str) {
            this.nickname = str;
        }

        public void setRemark(String str) {
            this.remark = str;
        }

        public void setUserid(String str) {
            this.userid = str;
        }
    }
}
