/*
 * Shows the user's saved quick replies in a list and lets the user send or delete them from the
 * chat screen that is open. The list is filled from a JSON cache in preferences when the screen is
 * created. Each resume starts a QuickMessageTask, and when its type 1 result succeeds the cache is
 * read again. Tapping a row, or choosing menu item 1 after a long press, closes this screen and
 * passes the row's content to NewChatBaseActivity.currentChatActivity when one is set. Deleting
 * starts QuickMessageSaveTask, and a type 2 result either shows a failure toast or fetches the
 * list again.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.asynctask.QuickMessageSaveTask;
import com.obdario.chat.asynctask.QuickMessageTask;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.control.util.StringUtils;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickMessageListActivity extends BaseActivity implements DataCallback {
    private ListView listView;
    private MessageAdapter adapter;
    /**
     * Both start empty and are passed unchanged to each QuickMessageTask started in onResume and
     * onResult.
     */
    private String chatId = "";
    private String chatType = "";
    private Button rightButton;

    //从本地缓存读取快捷消息并刷新列表
    private void showNextGift() {
        // A missing or empty cache, or a parse that yields null, leaves the adapter's
        // current list on screen.
        String msg = AppPrefs.getString("quick_message", "");
        if (!com.obdario.control.util.StringUtils.isEmpty(msg)) {
            @SuppressWarnings("rawtypes")
            TypeToken<List<QuickMessage>> t = new TypeToken<List<QuickMessage>>() {
            };
            // Gson builds the list from the cached JSON using the TypeToken's generic type, so the
            // elements come back as QuickMessage objects.
            List<QuickMessage> gsList = ImageLoaderHelper.gson.fromJson(msg, t.getType());
            if (gsList != null) {
                // Replaces the adapter's list outright instead of merging, so rows that are gone
                // from the cache disappear at the next notify.
                adapter.messages = gsList;
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_quickmessage_list);
        listView = (ListView) findViewById(R.id.messagelist);
        rightButton = (Button) findViewById(R.id.rightButton);
        // The adapter is attached before showNextGift so that the cached list can be pushed into
        // it and drawn at once.
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        showNextGift();
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickMessageListActivity.this.finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuickMessageListActivity.this, SetNewQuickMessageActivity.class));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // finish() only schedules the close, so the send below still runs in this
                // callback; nothing is sent if currentChatActivity is null.
                QuickMessageListActivity.this.finish();
                if (NewChatBaseActivity.currentChatActivity != null) {
                    NewChatBaseActivity.currentChatActivity.sendQuickMessage(adapter.messages.get(position).getContent());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                ArrayList<MenuItem> items = new ArrayList<>();
                final MenuItem actionSend = new MenuItem(1, "发送");
                final MenuItem actionDelete = new MenuItem(2, "删除");
                items.add(actionSend);
                // Only rows whose type is "0" get the delete item, so every other row offers
                // sending alone.
                if (adapter.messages.get(position).getType().equals("0")) {
                    items.add(actionDelete);
                }

                ActionDialog actionDialog = new ActionDialog(QuickMessageListActivity.this);
                //设置标题
                actionDialog.setTitle("请选择");
                actionDialog.setCanceledOnTouchOutside(true);
                //设置数据
                actionDialog.setItems(items, false);
                actionDialog.setCanceledOnTouchOutside(true);
                // The action is the MenuItem id set above: 1 repeats the tap-to-send path, and 2
                // starts QuickMessageSaveTask with "3", the row's id and an empty string.
                actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {

                    @Override
                    public void CallBack(int action, ActionDialog actionDialog, Object sub, Object attach) {
                        switch (action) {
                            case 1:
                                QuickMessageListActivity.this.finish();
                                if (NewChatBaseActivity.currentChatActivity != null) {
                                    NewChatBaseActivity.currentChatActivity.sendQuickMessage(adapter.messages.get(position).getContent());
                                }
                                break;
                            case 2:
                                new QuickMessageSaveTask(QuickMessageListActivity.this).executeTask(new String[]{"3", adapter.messages.get(position).getId(), ""});
                                break;
                            default:
                                break;
                        }
                    }
                });
                actionDialog.show();
                // Returning true consumes the long press, so the plain item click does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from SetNewQuickMessageActivity, so the list
        // is fetched again after a message is added there.
        new QuickMessageTask(this, chatType, chatId).executeTask(new String[0]);
    }

    @Override
    public void onResult(int type, Map<String, Object> data) {
        // Type 1 reports a list fetch and type 2 a deletion, each with a Boolean under "result";
        // any other type is ignored.
        if (type == 1) {
            boolean result = (Boolean) data.get("result");
            if (result) {
                showNextGift();
            }
        } else if (type == 2) {
            boolean result = (Boolean) data.get("result");
            if (!result) {
                Toast.makeText(QuickMessageListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            } else {
                // A successful delete fetches the list again instead of removing the row here, so
                // the row disappears only after a later type 1 success reads the cache again.
                new QuickMessageTask(this, chatType, chatId).executeTask(new String[0]);
            }
        }
    }

    private class MessageAdapter extends BaseAdapter {

        public List<QuickMessage> messages = new ArrayList<>();
        private final Context context;

        public MessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not stay tied to a message when the list is
            // replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;
            // A null convertView means no recycled row is available, so one is inflated and its
            // TextView is kept in a ViewHolder tag; later reuses then skip findViewById.
            if (v == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(R.layout.item_quickmessage_list, parent, false);
                holder.contentView = (TextView) v.findViewById(R.id.content);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            String content = messages.get(position).getContent();
            // Removes anything shaped like a tag: "<b>Hi</b> there" becomes "Hi there", while
            // entities such as &amp; stay as written.
            String htmlSpan = content.replaceAll("<[^>]+>", "");
            holder.contentView.setText(htmlSpan);
            return v;
        }

        public class ViewHolder {
            public TextView contentView;
        }

    }
}
