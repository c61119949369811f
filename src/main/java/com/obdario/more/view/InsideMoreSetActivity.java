/*
 * Lists each entry of the shared ApplicationBase.privacyList as a switch row and saves the switch
 * states when the screen is destroyed. Row i, privacyList entry i and privacyIds key i all
 * describe the same setting, because onCreate builds the rows and the id map in one pass over the
 * list. Toggling a row updates both its row entity and the global entry. onDestroy then maps each
 * row's privacy id to "1" or "0" and hands that map to SetPrivacyActivity.SaveSettingsTask.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.ItemListAdapter;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.user.model.Privacy;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsideMoreSetActivity extends FragmentActivity {

    private CommonTitleView titleView;
    private SettingsListView settingsListView;
    private SettingsItemAdapter settingsAdapter;

    /**
     * Closes the screen only for the leftButton id; clicks on any other view do nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_set);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("更多设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new InsideMoreSetCloseListener(this));
        settingsListView = findViewById(R.id.listView);
        settingsAdapter = new SettingsItemAdapter(this);
        // Keeps the row entity, which onDestroy reads, in step with the global privacy entry. The
        // size check skips the global write when privacyList is null or shorter than the row
        // index; for example, toggling row 2 with three entries sets entry 2 to "1" or "0".
        settingsAdapter.setToggleListener(new SetPrivacyActivity.ItemToggleListener() {
            @Override
            public void onItemToggled(int itemIndex, CompoundButton buttonView, boolean isChecked) {
                ((SettingsItemEntity) settingsAdapter.getItems().get(itemIndex)).setChecked(isChecked);
                if (ApplicationBase.privacyList != null && ApplicationBase.privacyList.size() > itemIndex) {
                    ApplicationBase.privacyList.get(itemIndex).setStatus(isChecked ? "1" : "0");
                }
            }
        });
        settingsListView.setAdapter(settingsAdapter);
        // With no privacy entries the adapter gets no items, and onDestroy then sends nothing.
        if (ApplicationBase.privacyList != null && ApplicationBase.privacyList.size() > 0) {
            List<SettingsItemEntity> settingItems = new ArrayList<>();
            for (int i = 0; i < ApplicationBase.privacyList.size(); i++) {
                Privacy privacy = ApplicationBase.privacyList.get(i);
                privacyIds.append(i, privacy.getId());
                // A row is checked only when the stored status is exactly "1"; its description is
                // empty and every row shows a switch.
                settingItems.add(new SettingsItemEntity(privacy.getName(), "", true, privacy.getStatus().equals("1")));
            }
            settingsAdapter.setItems(settingItems);
            settingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For example, rows with ids x and y, the first on and the second off, send {x="1",
        // y="0"}. Rows sharing an id collapse into one key holding the later row's value, and an
        // empty map sends no request.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < settingsAdapter.getItems().size(); i++) {
            boolean isOn = ((SettingsItemEntity)settingsAdapter.getItems().get(i)).isChecked();
            params.put(privacyIds.get(i),isOn?"1":"0");
        }
        if (!params.isEmpty()) new SetPrivacyActivity.SaveSettingsTask().execute(new Map[]{params});
    }

    /**
     * Maps row position to privacy id. It is filled in onCreate and read in onDestroy to key the
     * saved states.
     */
    private SparseArray<String> privacyIds = new SparseArray<>();

    private class SettingsItemAdapter extends ItemListAdapter<SettingsItemEntity> {

        private SetPrivacyActivity.ItemToggleListener toggleListener;

        public SettingsItemAdapter(Context context) {
            // Child ids this adapter binds; bindItemView handles each of them by its id.
            super(context, R.layout.settings_switch_item, new int[]{R.id.titleTextView, R.id.descTextView, R.id.checkBox,
                    R.id.line,R.id.allbox});
        }

        public void setToggleListener(SetPrivacyActivity.ItemToggleListener toggleListener) {
            this.toggleListener = toggleListener;
        }

        @Override
        protected void bindItemView(int position, View itemView, SettingsItemEntity item) {
            switch (itemView.getId()) {
                case R.id.titleTextView:
                    setTextSafely((TextView) itemView, item.getTitle());
                    break;
                case R.id.checkBox:
                    CheckBox checkBox = (CheckBox) itemView;
                    checkBox.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
                    // Clearing the old listener first matters for reused row views. Without it,
                    // setChecked would fire the previous row's listener and write this state into
                    // the wrong setting.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(item.isChecked());
                    checkBox.setClickable(true);
                    checkBox.setEnabled(true);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (toggleListener != null) {
                                // position is the row index, which the toggle listener uses to
                                // index both the rows and privacyList.
                                toggleListener.onItemToggled(position, buttonView, isChecked);
                            }
                        }
                    });
                    break;
                case R.id.allbox:
                    LinearLayout layout = (LinearLayout) itemView;
                    layout.setVisibility(View.VISIBLE);
                    break;

                case R.id.descTextView:
                    setTextSafely((TextView) itemView, item.getDesc());
                    break;
                case R.id.line:
                    // The last row gets the plain stroke color instead of the divider; with four
                    // rows, only position 3 does.
                    itemView.setBackgroundResource(position == getCount() - 1 ?
                            R.color.common_rectangle_bar_stroke_color : R.drawable.settings_item_divider);
                    break;
            }
        }
    }
}
