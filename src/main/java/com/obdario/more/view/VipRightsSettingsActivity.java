/*
 * Lets the user switch individual membership rights on or off, one switch row per right. Items
 * come from JSON cached in preferences under "settingVisibleInfo" plus the user id. showNextGift
 * parses that JSON, keeps entries whose is_show is "1" and maps them to adapter rows, both at
 * creation and when a successful result with code 1 arrives. Flipping a switch sends a one-key map
 * to SettingsSaveTask, and no new save starts while isSaving is true. A footer button, added only
 * when the screen is opened with from set to 1, leads to the privilege screen.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.ItemListAdapter;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.broadcast.IntentActions;
import com.obdario.more.asynctask.ReturnPageSettingTask;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贵族特权设置界面
 */
public class VipRightsSettingsActivity extends BaseActivity implements DataCallback {

    /**
     * A type with no methods. The adapter only checks whether one is set, and no save starts
     * without it.
     */
    public interface OnSwitchChangeListener {
    }

    // UI hooks
    private CommonTitleView titleView;
    /**
     * Owned by onCreate, which adds the footer and attaches settingsAdapter to this list.
     */
    private SettingsListView settingsListView;

    private SettingsAdapter settingsAdapter;

    /**
     * The visible items in the same order as the adapter rows, so a row position leads back to its
     * JSON key.
     */
    public List<SettingItem> settingItems = new ArrayList<>();
    /**
     * Set to true just before a save task starts. While it is true, switch changes send nothing.
     */
    boolean isSaving = false;

    /**
     * 读取本地缓存的特权设置项并刷新列表
     */
    private void showNextGift() {
        // The cache key is per user, so ApplicationBase.userInfo must be non-null when this runs.
        String str = AppPrefs.getString("settingVisibleInfo" + ApplicationBase.userInfo.getUserid(), "");
        if (!StringUtils.isNullString(str)) {
            try {
                // Items are cleared only when the cache has content. An empty cache rebinds
                // whatever items were loaded before.
                settingItems.clear();
                JSONObject jsonObject = new JSONObject(str);
                Iterator<String> jsonKey = jsonObject.keys();
                while (jsonKey.hasNext()) {
                    SettingItem settingItem = new SettingItem();
                    String key = jsonKey.next();
                    // Each value is read as a string and parsed again as an object. A missing
                    // field throws JSONException, which ends the loop and keeps the items added so
                    // far.
                    JSONObject dataJson = new JSONObject(jsonObject.getString(key));
                    settingItem.setKey(key);
                    settingItem.setShow(dataJson.getString("is_show"));
                    settingItem.setMsg(dataJson.getString("msg"));
                    settingItem.setName(dataJson.getString("name"));
                    settingItem.setStatus(dataJson.getString("status"));
                    // For example, is_show "0" drops the entry, while is_show "1" with status "1"
                    // gives a visible, checked switch.
                    if (settingItem.isShow().equals("1")) {
                        settingItems.add(settingItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<SettingsItemEntity> settingsItemEntities = new ArrayList<>();
        for (SettingItem item : settingItems) {
            // true makes every row a switch. A row is checked only when its status is exactly "1".
            SettingsItemEntity entity = new SettingsItemEntity(item.getName(), item.getMsg(), true, item.getStatus().equals("1"));
            settingsItemEntities.add(entity);
        }
        settingsAdapter.setItems(settingsItemEntities);
        settingsAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one parsed entry as plain strings, each defaulting to empty. key is the JSON key that
     * is sent back when the entry is saved.
     */
    private class SettingItem implements Serializable {
        private String key = "";
        private String show = "";
        private String name = "";
        private String status = "";
        private String msg = "";

        public String getKey() {
            return key;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String isShow() {
            return show;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Binds the five child views listed in the constructor; bindItemView is called once per child
     * view of each row, with that row's position.
     */
    private class SettingsAdapter extends ItemListAdapter<SettingsItemEntity> {
        private OnSwitchChangeListener listener;

        public SettingsAdapter(Context context) {
            super(context, R.layout.settings_switch_item, new int[]{R.id.titleTextView, R.id.descTextView, R.id.checkBox, R.id.line, R.id.allbox});
        }

        public void setListener(OnSwitchChangeListener listener) {
            this.listener = listener;
        }

        @Override
        protected void bindItemView(final int position, View itemView, SettingsItemEntity item) {
            switch (itemView.getId()) {
                case R.id.titleTextView:
                    setTextSafely((TextView) itemView, item.getTitle());
                    break;
                case R.id.descTextView:
                    setTextSafely((TextView) itemView, item.getDesc());
                    break;
                case R.id.line:
                    // The last row's line gets a plain color; every other row's line gets the
                    // divider drawable.
                    itemView.setBackgroundResource(position == getCount() - 1 ?
                            R.color.common_rectangle_bar_stroke_color :
                            R.drawable.settings_item_divider);
                    break;
                case R.id.checkBox:
                    final CheckBox checkBox = (CheckBox) itemView;
                    checkBox.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
                    // The old listener is removed before setChecked, so binding a recycled row
                    // with its stored state does not trigger a save.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(item.isChecked());
                    checkBox.setClickable(true);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (listener != null) {
                                if (!isSaving) {
                                    CheckBox box = (CheckBox) buttonView;
                                    Map<String, String> value = new HashMap<>();
                                    // position indexes settingItems, which relies on that list
                                    // matching the adapter rows. The new state is sent as "1" or
                                    // "0".
                                    value.put(settingItems.get(position).getKey(), isChecked ? "1" : "0");
                                    if (value.isEmpty()) return; // no changes to save
                                    isSaving = true;
                                    SettingsSaveTask task = new SettingsSaveTask();
                                    // The result handler receives this activity and the toggled
                                    // box.
                                    task.setListener(new VipRightsCheckTask(VipRightsSettingsActivity.this, box));
                                    task.execute(new Map[]{value});
                                }
                            }
                        }
                    });
                    break;
                case R.id.allbox:
                    ((LinearLayout) itemView).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * The open button goes to PrivilegeActivity with a "toLevel" extra. A nobility level parsed as
     * 1 or more sends the user's own level; otherwise it sends the cached "return_page_no", which
     * defaults to "1".
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.openVipButton:
                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null &&
                        ApplicationBase.userInfo.getNobility_info().getNobility_level() != null &&
                        StringUtils.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 1) {
                    Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", ApplicationBase.userInfo.getNobility_info().getNobility_level());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", AppPrefs.getString("return_page_no", "1"));
                    startActivity(intent);
                }


                break;
        }
    }

    /**
     * Taken from the "from" intent extra, defaulting to 0. Only the value 1 adds the footer
     * button.
     */
    int fromSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initialize(savedInstanceState, false);
        setContentView(R.layout.activity_vip_rights_settings);
        // Prepare UI
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("贵族特权设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new VipRightsFinishListener(this));

        fromSource = getIntent().getIntExtra("from", 0);
        settingsListView = findViewById(R.id.listView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.open_vip_button, settingsListView, false);
        // The footer reads renew when a nobility level exists and is not "0"; otherwise it reads
        // open.
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null &&
                ApplicationBase.userInfo.getNobility_info().getNobility_level() != null &&
                !ApplicationBase.userInfo.getNobility_info().getNobility_level().equals("0")) {
            ((Button) footerView.findViewById(R.id.openVipButton)).setText("贵族续费");
        } else {
            ((Button) footerView.findViewById(R.id.openVipButton)).setText("开通贵族");
        }
        if (fromSource == 1) {
            settingsListView.addFooterView(footerView);
        }
        settingsAdapter = new SettingsAdapter(this);
        // An empty listener is set so that the adapter's null check passes and switches can save.
        settingsAdapter.setListener(new OnSwitchChangeListener() {

        });
        settingsListView.setAdapter(settingsAdapter);
        settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Cached items are shown at once, then ReturnPageSettingTask runs with this activity as
        // its callback target.
        showNextGift();
        new ReturnPageSettingTask(this).execute(new String[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(int what, Map<String, Object> requestResult) {
        // Only code 1 with "suc" true reloads the list from the cache.
        if (what == 1 && (Boolean) requestResult.get("suc")) {
            showNextGift();
        }
    }

    /**
     * Sends the single parameter map through ApiClient.request in the background. It returns an
     * empty string for a failed request, a non-200 code, an empty body, errno 0, or any errno
     * other than 403. For errno 403 it returns the level and content joined by "#", so level 3
     * with content "Need level 3" gives "3#Need level 3".
     */
    static class SettingsSaveTask extends ListenerTask {
        @Override
        protected Object doInBackground(Object[] data) throws JSONException {
            Map<String, String> param = ((Map[]) data)[0];
            String error = "";
            HttpNet.HttpResult result = ApiClient.request(param);

            if (result.success && result.code == 200) {
                try {
                    if (!StringUtils.isNullString(result.body)) {
                        JSONObject infoJson = AppPrefs.parseJsonObject(result.body, false);
                        if (infoJson != null) {
                            if (infoJson.has("errno")) {
                                int errno = infoJson.getInt("errno");
                                if (errno == 0) {
                                    // On success, a broadcast of refreshSetConfigAction lets
                                    // receivers reload the settings.
                                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.refreshSetConfigAction));
                                } else if (errno == 403) {
                                    error = infoJson.getInt("level") + "";
                                    error += "#" + infoJson.getString("content");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return error;
        }
    }
}
