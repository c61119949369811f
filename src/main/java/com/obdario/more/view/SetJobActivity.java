/*
 * Shows a two-level job picker preselected from the "job" intent extra and hands its selection
 * events to a JobSelectListener built with this activity. An empty value, a value with "-" but
 * fewer than two parts, or any other unknown text selects "0","0", while "学生" and "无" select
 * themselves at both levels; the left button closes the screen.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.view.layout.ViewMiddle;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改职业
 */
public class SetJobActivity  extends BaseActivity implements View.OnClickListener {

    String job;
    private ViewMiddle middleView;
    private List<String> stringList1 = new ArrayList<String>();
    private List<String> stringList2 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.set_job_layout1);
        // Read once here; the parsing below decides the initial picker position from this text
        // alone.
        job = getIntent().getStringExtra("job");
        middleView = findViewById(R.id.view_middle);
        /**
         * 设置数据
         */
        if (StringUtils.isNullString(job)) {
            middleView.setSelectedItems("0", "0");
        } else if (job.contains("-")) {
            // stored as "category-position"
            final String[] stand = job.split("-");
            // String.split drops trailing empty parts, so "A-B" gives ["A","B"] and selects A then
            // B, "A-B-C" still uses only A and B, and "A-" gives ["A"] and falls to the default
            // "0","0".
            if (stand.length > 1) {
                AppLogs.log(5, "devtag", "选择项为：" + stand[0] + "," + stand[1]);
                middleView.setSelectedItems(stand[0], stand[1]);
            } else {
                middleView.setSelectedItems("0", "0");
            }
        } else if (job.equals("学生")) {
            middleView.setSelectedItems("学生", "学生");
        } else if (job.equals("无")) {
            middleView.setSelectedItems("无", "无");
        } else {
            middleView.setSelectedItems("0", "0");
        }
        middleView.setOnSelectListener(new JobSelectListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only the left button is handled; clicks from any other view id do nothing.
        switch (v.getId()){
            case R.id.leftButton:
                finish();
                break;
        }
    }

}
