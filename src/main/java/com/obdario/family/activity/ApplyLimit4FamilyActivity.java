/*
 * Lets the user pick and save a family's join rule, either open to anyone or custom with wealth
 * and charm levels. onCreate builds two options in `beans`, shows them in a RecyclerView, and
 * copies the preselected one into `selectedBean`. It then asks the server for the current rule,
 * and doAfterAscTask marks the matching option, copies it into `selectedBean` and snapshots it
 * into `savedBean`. handleExit compares the two to decide whether to close at once, ask for
 * confirmation, or send the rule back, and the save reply shows a toast and closes.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.StringUtils;
import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder;
import com.obdario.family.asynctask.GetFamilyJoinConfAsyncTask;
import com.obdario.family.asynctask.SetFamilyJoinConfAsyncTask;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 更改家族加入条件
 */
@Route(path = "/app/ApplyLimit4FamilyActivity")
public class ApplyLimit4FamilyActivity extends BaseFamilyActiivty implements AsyncTaskCallback {

    private CommonTitleView titleView;

    LinearLayout familyLimitLayout;
    EditText wealthEdit;
    EditText charmEdit;

    private RecyclerView                                       recyclerView;
    private MultiTypeAdapter                                   adapter;
    /**
     * The adapter is built on this same list, so changing an entry and calling
     * notifyDataSetChanged is what updates the view; index 0 has status "0" and index 1 has status
     * "1".
     */
    private List<ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean> beans         = new ArrayList<>();
    /**
     * A separate object, never one of the entries in `beans`: loadSelected copies field values
     * into it, and the submit request reads status, wealth and charm from it.
     */
    ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean      selectedBean   = new ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean();
    /**
     * The rule as the server last gave it (a copy of the selection made when it loads); handleExit
     * compares the selection with it.
     */
    ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean savedBean;
    /**
     * Read from the intent extra and may be null; every request passes it through emptyIfNull.
     */
    private String          familyId;

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean) {
            // A save reply shows the server's content text and closes the screen.
            SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean bean = (SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean) baseBean;
            ToastUtils.showBottom(bean.getContent());
            finish();
        } else if (baseBean instanceof GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) {
            GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean bean =
                    (GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) baseBean;
            GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean familyJoinConfDataBean = bean.getData();
            // With no data nothing is updated and `savedBean` stays null, so handleExit never
            // takes its unchanged shortcut and back always shows the dialog.
            if (null != familyJoinConfDataBean) {
                for (int i = 0; i < beans.size(); i++) {
                    // A null server status becomes "" and matches neither option, so both are
                    // deselected. Example: status "1", tuhao_level "5", charm_level "3" selects
                    // entry 1 with wealth 5 and charm 3, and deselects entry 0.
                    if (StringUtils.emptyIfNull(familyJoinConfDataBean.getStatus()).equals(beans.get(i).getStatus())) {
                        try {
                            // Selection is set before parsing, so an unparsable level still leaves
                            // the option selected; only that value and any after it keep their
                            // earlier numbers.
                            beans.get(i).setSelected(true);
                            if (!StringUtils.isNullString(familyJoinConfDataBean.getTuhao_level())) {
                                int tuhao_level = Integer.parseInt(familyJoinConfDataBean.getTuhao_level());
                                beans.get(i).setWealthValue(tuhao_level);
                            }
                            if (!StringUtils.isNullString(familyJoinConfDataBean.getCharm_level())) {
                                // Despite its name, this variable holds the parsed charm level.
                                int wealth_level = Integer.parseInt(familyJoinConfDataBean.getCharm_level());
                                beans.get(i).setCharmValue(wealth_level);
                            }
                        } catch (NumberFormatException e) {

                        }
                    } else {
                        beans.get(i).setSelected(false);
                    }
                }
                // Re-copies the option now marked selected; if none matched, `selectedBean` keeps
                // the values from onCreate.
                loadSelected();
                // Built with the constructor, so later edits to `selectedBean` do not reach this
                // snapshot.
                savedBean = new ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean(selectedBean.isSelected(), selectedBean.isMore(), selectedBean.getTitle(), selectedBean.getStatus());
                savedBean.setWealthValue(selectedBean.getWealthValue());
                savedBean.setCharmValue(selectedBean.getCharmValue());
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override public void onBackPressed() {
        // Back goes through the same comparison as cancelling, so unsaved changes raise the dialog
        // instead of closing.
        handleExit(0);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_limit4_family);
        familyId = getIntent().getStringExtra("familyId");
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("更改家族加入条件");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new ApplyLimitClickListener(this));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("确定");
        titleView.getTv_right().setOnClickListener(new ApplyLimitSubmitClickListener(this));


        wealthEdit = (EditText) findViewById(R.id.et_num_wealth);
        wealthEdit.addTextChangedListener(new WealthTextWatcher(this));
        charmEdit = (EditText) findViewById(R.id.et_num_charm);
        charmEdit.addTextChangedListener(new CharmTextWatcher(this));
        familyLimitLayout = (LinearLayout) findViewById(R.id.ll_family_limit);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(beans);

        ApplyLimit4FamilyBinder binder = new ApplyLimit4FamilyBinder();
        // Option taps go to this listener, which is given the activity.
        binder.setClickListener(new ApplyLimitItemClickListener(this));
        adapter.register(ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean.class, binder);
        recyclerView.setAdapter(adapter);
        beans.clear();
        // The first option starts selected, so `selectedBean` holds status "0" before the server
        // replies.
        beans.add(new ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean(true, false, "允许任何人申请加入","0"));
        beans.add(new ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean(false, true, "自定义","1"));

        // Filling `selectedBean` before the request gives the screen a valid selection while the
        // reply is pending.
        loadSelected();
        adapter.notifyDataSetChanged();
        new GetFamilyJoinConfAsyncTask(this).executeTask(new String[]{StringUtils.emptyIfNull(familyId)});
    }

    /**
     * All six fields must match `savedBean` for the screen to close directly, and then even a
     * submit sends nothing. Otherwise action 0 asks for confirmation, action 1 saves, and any
     * other value does nothing.
     */
    final void handleExit(int action) { //0 取消，1 确定
        if (savedBean != null && StringUtils.emptyIfNull(selectedBean.getTitle()).equals(savedBean.getTitle()) && selectedBean.getCharmValue() == (savedBean.getCharmValue()) && selectedBean.getWealthValue() == (savedBean.getWealthValue())
                && selectedBean.isSelected() == (savedBean.isSelected())
                && selectedBean.isMore() == (savedBean.isMore())
                && StringUtils.emptyIfNull(selectedBean.getStatus()).equals(savedBean.getStatus())) {
            finish();
        } else if (action == 0) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle("\u9000\u51fa\u66f4\u6539\u5bb6\u65cf\u52a0\u5165\u6761\u4ef6"); //退出更改家族加入条件
            dialog.setMessage("\u786e\u8ba4\u653e\u5f03\u5bf9\u5bb6\u65cf\u52a0\u5165\u6761\u4ef6\u7684\u4fee\u6539\u5417\uFF1F"); //确认放弃对家族加入条件的修改吗？
            dialog.setCancelable(true);
            dialog.setButtonText("\u786e\u8ba4", "\u53d6\u6d88", null); //[确认,取消]
            dialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ApplyLimitExitDialogListener(this));
            dialog.show();
        } else if (action == 1) {
            // Parameters go in this order: familyId, status, wealth, charm. Example: status "1",
            // wealth 5, charm 0 becomes {id, "1", "5", "0"}.
            new SetFamilyJoinConfAsyncTask(this).executeTask(new String[]{StringUtils.emptyIfNull(familyId), selectedBean.getStatus()
                    , String.valueOf(selectedBean.getWealthValue()), String.valueOf(selectedBean.getCharmValue())});
        }
    }

    /**
     * The first selected entry wins and the loop stops there; with none selected, `selectedBean`
     * is left unchanged.
     */
    private void loadSelected() {
        ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean applyLimit4FamilyBean;
        for (int i = 0; i < beans.size(); i++) {
            applyLimit4FamilyBean = beans.get(i);
            if (applyLimit4FamilyBean.isSelected()) {
                selectedBean.setStatus(applyLimit4FamilyBean.getStatus());
                selectedBean.setMore(applyLimit4FamilyBean.isMore());
                selectedBean.setSelected(applyLimit4FamilyBean.isSelected());
                selectedBean.setTitle(applyLimit4FamilyBean.getTitle());

                selectedBean.setCharmValue(applyLimit4FamilyBean.getCharmValue());
                selectedBean.setWealthValue(applyLimit4FamilyBean.getWealthValue());

                return;
            }
        }
    }

}
