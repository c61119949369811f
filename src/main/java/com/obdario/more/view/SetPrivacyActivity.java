/*
 * Lists the cached user's invisibility entries as switches, keeps each switch state in its row
 * entity, and when the activity is destroyed sends every row's state to the server from a
 * background task. privacyIds links row position to privacy id: onCreate fills it in the same
 * order as the rows and onDestroy reads it by the same index to key the request. After a reply
 * with HTTP 200 and errno 0, the task writes the sent statuses into the cached user's list. It
 * then persists that list as JSON together with the status of the "badge_invisible" entry.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.ItemListAdapter;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.UserDao;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.user.model.Privacy;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class SetPrivacyActivity extends BaseActivity implements DataCallback{
    /**
     * Shared across instances, so the index-to-id pairs must match the current adapter rows;
     * onCreate rebuilds it for that reason.
     */
    static final SparseArray<String> privacyIds = new SparseArray<>();

    static {
        // Runs once when the class is loaded, using the user info present at that moment; onCreate
        // clears and refills the map anyway.
        if(ApplicationBase.userInfo.getInvisible_list()!=null && ApplicationBase.userInfo.getInvisible_list().size()>0){
            for(int i=0;i<ApplicationBase.userInfo.getInvisible_list().size();i++){
                privacyIds.append(i, ((Privacy) ApplicationBase.userInfo.getInvisible_list().get(i)).getId());
            }
        }
    }

    private CommonTitleView titleView;
    private SettingsListView listView;
    private PrivacyAdapter adapter;

    /**
     * Lets the adapter report a switch change by row position without knowing how the activity
     * stores it.
     */
    public interface ItemToggleListener{
        void onItemToggled(int position,CompoundButton button,boolean isChecked);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_vip_rights_settings);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("隐私设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        // The back icon is wired to PrivacyFinishListener built with this activity.
        titleView.getIv_left().setOnClickListener(new PrivacyFinishListener(this));
        listView = findViewById(R.id.listView);
        adapter = new PrivacyAdapter(this);
        adapter.setListener(new ItemToggleListener() {
            @Override
            public void onItemToggled(int position, CompoundButton button, boolean isChecked) {
                // Writing the new state into the entity is what onDestroy later reads; without it
                // the saved map would carry only the initial statuses.
                adapter.getItems().get(position).setChecked(isChecked);
            }
        });
        listView.setAdapter(adapter);
        List<SettingsItemEntity> items = new ArrayList<>();
        // Cleared first so ids left from the static block or an earlier instance cannot outlive a
        // shorter list; appending with i keeps key i aligned with items index i.
        privacyIds.clear();
        for (int i=0;i<ApplicationBase.userInfo.getInvisible_list().size();i++) {
            Privacy privacy = (Privacy) ApplicationBase.userInfo.getInvisible_list().get(i);
            privacyIds.append(i, privacy.getId());
            items.add(
                    new SettingsItemEntity(
                            privacy.getName(),
                            "",
                            true,
                            privacy.getStatus().equals("1")
                    )
            );
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Map<String, String> map = new HashMap<>();
        // Each row becomes id to "1" or "0"; with two rows where only the first is on, the map is
        // {id0:"1", id1:"0"}. Rows sharing an id collapse to the last one's value.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            boolean checked = adapter.getItems().get(i).isChecked();
            String key = privacyIds.get(i);
            String value = checked ? "1":"0";
            map.put(key, value);
        }
        // With no rows the map stays empty and no request is sent.
        if (!map.isEmpty()) {
            // SaveSettingsTask is a static nested class, so it holds no reference to this
            // finishing activity.
            new SaveSettingsTask().start(new Map[]{map});
        }
    }

    @Override
    public void onResult(int id, Map<String, Object> result) {

    }

    private class PrivacyAdapter extends ItemListAdapter<SettingsItemEntity>{
        private ItemToggleListener listener;

        public PrivacyAdapter(Context context) {
            // bindItemView is called with each of these child views in turn for every row.
            super(
                    context,
                    R.layout.settings_switch_item,
                    new int[]{
                            R.id.titleTextView,
                            R.id.descTextView,
                            R.id.checkBox,
                            R.id.line,
                            R.id.allbox,
                    }
            );
        }


        public void setListener(ItemToggleListener listener) {
            this.listener = listener;
        }

        @Override
        protected void bindItemView(final int position, View convertView, SettingsItemEntity item) {
            switch (convertView.getId()){
                case R.id.allbox:
                    ((LinearLayout) convertView).setVisibility(View.VISIBLE);
                    break;
                case R.id.descTextView:
                    setTextSafely((TextView) convertView, item.getDesc());
                    break;
                case R.id.titleTextView:
                    setTextSafely((TextView) convertView, item.getTitle());
                    break;
                case R.id.line:
                    int resId;
                    // The last row gets a plain color background instead of the divider drawable.
                    if (position==getCount()-1){
                        resId = R.color.common_rectangle_bar_stroke_color;
                    }else{
                        resId = R.drawable.settings_item_divider;
                    }
                    convertView.setBackgroundResource(resId);
                    break;
                case R.id.checkBox:
                    CheckBox checkBox = (CheckBox) convertView;
                    checkBox.setVisibility(item.isSwitch()? View.VISIBLE:View.GONE);
                    // The old listener is removed before setChecked so restoring a recycled row's
                    // state does not report a toggle under a previous row's position.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(item.isChecked());
                    checkBox.setClickable(true);
                    checkBox.setEnabled(true);
                    // position is captured final, so each toggle reports the row this view was
                    // bound for at that time.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            if (listener != null) {
                                listener.onItemToggled(position, button, isChecked);
                            }
                        }
                    });
                    break;
            }
        }
    }

    static class SaveSettingsTask extends ListenerTask {
        @Override
        protected Object doWork(Object[] args) throws JSONException {
            // The single argument is the id-to-status map built in onDestroy.
            Map<String, String> params = ((Map[]) args)[0];
            HttpNet.HttpResult result = ApiClient.updateSettings(params);
            // The cached user is only changed when the transport succeeded, the HTTP code is 200
            // and the server's errno is 0.
            if(result.success && result.code == 200){
                HttpNet.ServerResult serverResult = HttpNet.ServerResult.parse(result.body,0);
                if(serverResult.errno==0){
                    // Stays "0" when no cached entry has the id "badge_invisible".
                    String needPay_isInvisible = "0";

                    // on success, mirror the new statuses into the cached user and persist them
                    if(params!=null && ApplicationBase.getUserInfo()!=null && ApplicationBase.getUserInfo().getInvisible_list()!=null && ApplicationBase.getUserInfo().getInvisible_list().size()>0){
                        Set<Map.Entry<String, String>> set = params.entrySet();
                        for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext();) {
                            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                            String key = entry.getKey();
                            String value = entry.getValue();
                            AppLogs.log(5, "SetPrivacyActivity", "key==" + key + " value==" + value);

                            // For every sent key, each cached entry with that id takes the new
                            // value; the flag is reread on every pass, so after the loops it holds
                            // the updated badge status, for example "1" when the map contained
                            // badge_invisible:"1".
                            for(int i=0;i<ApplicationBase.getUserInfo().getInvisible_list().size();i++){
                                Privacy privacy = (Privacy) ApplicationBase.getUserInfo().getInvisible_list().get(i);
                                if(!TextUtils.isEmpty(privacy.getId()) && privacy.getId().equals(key)){
                                    privacy.setStatus(value);
                                }
                                if("badge_invisible".equals(privacy.getId())){
                                    needPay_isInvisible = privacy.getStatus();
                                }
                            }
                        }

                        // The DAO is chosen by the "userid" preference, while the saved row uses
                        // the cached user's id, along with the invisible list as JSON and the
                        // badge flag.
                        UserDao mUserDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                        mUserDao.saveUserFields(ApplicationBase.getUserInfo().getUserid(), new Gson().toJson(ApplicationBase.getUserInfo().getInvisible_list()), needPay_isInvisible);
                    }
                }
            }
            // Every path returns null, whether or not the request or update succeeded.
            return null;
        }
    }
}
