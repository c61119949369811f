/*
 * Shows a reward amount and a reward text passed in through the arguments, and broadcasts a
 * close-notice request when the confirm area is tapped. onCreate copies the two strings, and
 * onCreateView puts each into its TextView only when it is non-empty, so otherwise the layout's
 * own text stays.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

/**
 * 说明:直播间用户奖励展示
 */
public class LiveUserRewardFragment extends BaseFragment  implements AdapterView.OnItemClickListener {

    private LinearLayout totalLayout;
    private LinearLayout okLayout;
    private TextView     valueText;
    private TextView     textView;
    private String rewardText = "";
    private String       moneyText  = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // Bundle; missing keys leave the fields null.
        this.rewardText = arguments.getString("reward");
        this.moneyText = arguments.getString("money");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_live_user_reward, container, false);
        totalLayout = contentView.findViewById(R.id.layout_live_userreward_total);
        // The total area shares the listener but has no case in it, so its taps are consumed and
        // do nothing.
        totalLayout.setOnClickListener(clickListener);
        okLayout = contentView.findViewById(R.id.layout_live_userreward_ok);
        okLayout.setOnClickListener(clickListener);
        valueText = contentView.findViewById(R.id.layout_live_userreward_value);
        textView = contentView.findViewById(R.id.layout_live_userreward_text);
        if (StringUtils.isNotNullString(moneyText)) {
            valueText.setText(moneyText);
        }
        if (StringUtils.isNotNullString(rewardText)) {
            textView.setText(rewardText);
        }
        return contentView;
    }

    /**
     * Only the ok area acts: it sends closeNoticeAction with index 13 through the application
     * context and leaves the actual closing to the receiver of that broadcast.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_live_userreward_ok:
                    Intent intent = new Intent(IntentActions.closeNoticeAction);
                    intent.putExtra("index",13);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
