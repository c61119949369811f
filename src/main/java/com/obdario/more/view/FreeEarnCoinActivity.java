/*
 * Shows two lists of coin-earning tasks, newbie and daily, as tabs and lets the user claim tasks
 * from them. On create it fills both lists from a cached JSON string in the default preferences,
 * then requests a fresh list in the background; both paths end in showNextGift, which pushes group
 * 0 into the newbie adapter and group 1 into the daily adapter. Events from the row adapters reach
 * taskActionListener, which records the task and its list type, shows a loading dialog and starts
 * a claim. onResult then updates that task, reorders its list, recomputes the tab's red dot and
 * persists the dot flag once no task in that list has status "1".
 */
package com.obdario.more.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ChatStateManager;
import com.obdario.control.util.StringUtils;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.more.adapter.DailyTaskAdapter;
import com.obdario.more.adapter.TaskItemAdapter;
import com.obdario.more.asynctask.ClaimAsyncTask;
import com.obdario.more.asynctask.FreeChatBeanListTask;
import com.obdario.more.entity.Task;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FreeEarnCoinActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    /**
     * Dialog shown while a claim is in flight. It is null when none is showing, and
     * dismissLoadingDialog relies on that so a second call does nothing.
     */
    private LoadingDialog loadingDialog;

    private void dismissLoadingDialog() {
        if(loadingDialog!=null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Builds a new dialog on every call; dismissLoadingDialog closes whichever one this field last
     * points to.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setup();
        loadingDialog.showLoading();
    }

    @Override
    public void onClick(View v) {
        // Switches tabs by view id. The chosen tab gets the highlight text color and its
        // underline, the other tab goes black, and only the chosen tab's list stays visible.
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.rl_daily:
                dailyTab.setTextColor(Color.parseColor("#ff6418"));
                newbieTab.setTextColor(Color.parseColor("#000000"));
                newbieBottomLine.setVisibility(View.GONE);
                dailyBottomLine.setVisibility(View.VISIBLE);
                dailyListView.setVisibility(View.VISIBLE);
                newbieListView.setVisibility(View.GONE);
                break;
            case R.id.rl_newbie:
                newbieTab.setTextColor(Color.parseColor("#ff6418"));
                dailyTab.setTextColor(Color.parseColor("#000000"));
                dailyBottomLine.setVisibility(View.GONE);
                newbieBottomLine.setVisibility(View.VISIBLE);
                newbieListView.setVisibility(View.VISIBLE);
                dailyListView.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Parsed task groups, taken either from the cached preference string or from the list request;
     * showNextGift reads index 0 as the newbie tasks and index 1 as the daily tasks.
     */
    private List taskGroups;

    private ListView newbieListView;
    private ListView dailyListView;
    private DailyTaskAdapter newbieAdapter;
    private TaskItemAdapter dailyAdapter;

    /**
     * Backing lists handed to the adapters. showNextGift can replace them with the parsed group
     * lists, and onResult reorders them after a successful claim.
     */
    private ArrayList<Task> newbieTasks=new ArrayList<>();
    private ArrayList<Task> dailyTasks=new ArrayList<>();
    /**
     * Which list the pending claim belongs to: 1 for newbie, 2 for daily. It is set just before
     * each claim starts, so if a second claim starts before the first answers, both answers are
     * routed by the latest tap.
     */
    private int currentTaskType=1;
    private ImageView newbieRedDot;
    private ImageView dailyRedDot;
    private TextView newbieTab;
    private TextView dailyTab;
    private TextView newbieBottomLine;
    private TextView dailyBottomLine;
    /**
     * Task of the most recent claim in each list; onResult changes its status once the claim
     * answers.
     */
    private Task selectedNewbieTask;
    private Task selectedDailyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.free_earn_coin_layout);
        Button leftButton = (Button) findViewById(R.id.leftButton);
        newbieListView = (ListView) findViewById(R.id.lv_newbie_task);
        dailyListView = (ListView) findViewById(R.id.lv_daily_task);
        // The daily list is shown first, matching the state that a click on the daily tab sets.
        dailyListView.setVisibility(View.VISIBLE);
        newbieListView.setVisibility(View.GONE);
        dailyTab = (TextView) findViewById(R.id.tv_daily);
        newbieTab = (TextView) findViewById(R.id.tv_newbie);
        RelativeLayout rl_daily = (RelativeLayout) findViewById(R.id.rl_daily);
        RelativeLayout rl_newbie = (RelativeLayout) findViewById(R.id.rl_newbie);
        dailyBottomLine = (TextView) findViewById(R.id.bottom_line1);
        newbieBottomLine = (TextView) findViewById(R.id.bottom_line2);
        newbieAdapter = new DailyTaskAdapter(this, newbieTasks, taskActionListener);
        dailyAdapter = new TaskItemAdapter(this, dailyTasks, taskActionListener);
        newbieListView.setAdapter(newbieAdapter);
        dailyListView.setAdapter(dailyAdapter);
        dailyRedDot = (ImageView) findViewById(R.id.iv_daily_red);
        NewFlagPrefs newFlagPrefs = new NewFlagPrefs();
        // Red dots start from flags persisted in NewFlagPrefs. onResult clears a flag once its
        // list has no task with status "1", so the dot also stays hidden on later visits.
        if (newFlagPrefs.isDailyTaskNew()) {
            dailyRedDot.setVisibility(View.VISIBLE);
        } else {
            dailyRedDot.setVisibility(View.GONE);
        }
        newbieRedDot = (ImageView) findViewById(R.id.iv_newbie_red);
        NewFlagPrefs newFlagPrefs1 = new NewFlagPrefs();
        if (newFlagPrefs1.isNewbieTaskNew()) {
            newbieRedDot.setVisibility(View.VISIBLE);
        } else {
            newbieRedDot.setVisibility(View.GONE);
        }
        dailyListView.setOnItemClickListener(new FreeEarnItemClickListener(this));
        // Shows the cached task JSON right away, if there is any, while the fresh request runs; an
        // empty string skips parsing.
        String taskInfo = ApplicationBase.defaultPrefs.getString("TaskInfo", "");
        if (!StringUtils.isEmpty(taskInfo)) {
            taskGroups = new JsonParser().parseList(taskInfo);
            showNextGift();
        }
        // Requests the current task list; onResult handles request type 4 by storing the result in
        // taskGroups and refreshing both adapters.
        new FreeChatBeanListTask(this, 4).execute(new String[]{"newbie,daily"});
    }

    EventCallback taskActionListener = new EventCallback() {

        @Override
        public void onEvent(int event, Object result) {
            // Event 100 claims a newbie task and 101 claims a daily task; a null task is ignored.
            // The claim's answer comes back through onResult as request type 7.
            if (event == 100) {
                selectedNewbieTask = (Task) result;
                if (selectedNewbieTask != null) {
                    currentTaskType = 1;
                    showLoadingDialog();
                    AppLogs.log(5, "devtag", "id=" + selectedNewbieTask.getTid());
                    new ClaimAsyncTask(FreeEarnCoinActivity.this,7).execute(new String[]{selectedNewbieTask.getTid()});
                }
            } else if (event == 101) {
                selectedDailyTask = (Task) result;
                if (selectedDailyTask != null) {
                    currentTaskType = 2;
                    showLoadingDialog();
                    new ClaimAsyncTask(FreeEarnCoinActivity.this,7).execute(new String[]{selectedDailyTask.getTid()});
                }
            }
        }

        @Override
        public void onEventDetail(int method, Object object, Object object2, Object object3) {

        }
    };

    /**
     * Obtained from a shared singleton, so the release() in onDestroy acts on the same instance
     * that the claim handlers update.
     */
    ChatStateManager eventReporter = ChatStateManager.getInstance();

    @Override
    protected void onDestroy() {
        eventReporter.release();
        super.onDestroy();
    }

    /**
     * Needs at least two groups once the list is non-empty. A group that is null or empty is
     * skipped, so its adapter keeps its previous tasks; for example, a fresh result with an empty
     * daily group leaves the cached daily tasks on screen.
     */
    public void showNextGift() {
        if(taskGroups != null && taskGroups.size() > 0) {
            newbieTasks= (ArrayList<Task>) taskGroups.get(0);
            dailyTasks= (ArrayList<Task>) taskGroups.get(1);
            if (newbieTasks != null && newbieTasks.size() > 0) {
                newbieAdapter.setTasks(newbieTasks);
                newbieAdapter.notifyDataSetChanged();
            }
            if (dailyTasks != null && dailyTasks.size() > 0) {
                dailyAdapter.setTasks(dailyTasks);
                dailyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult(int requestType, Map<String, Object> result) {
        // Request type 4 carries the task list and 7 the answer to a claim; for a claim,
        // currentTaskType decides which list is updated.
        if (requestType == 4) {
            taskGroups = (List) result.get("result");
            AppLogs.log(5, "devtag", "列表为="+taskGroups);
            showNextGift();
        } else if(requestType==7) {
            // A missing result, or any value other than true, takes the failure branch.
            Boolean success= (Boolean) result.get("result");
            if (currentTaskType == 1) {
                if (success!=null&&success) {
                    dismissLoadingDialog();
                    selectedNewbieTask.setStatus("3");
                    // Moves the claimed task to the end of its list. For example, tasks A, B, C
                    // with B claimed become A, C, B, so claimed rows collect at the bottom.
                    if (newbieTasks.contains(selectedNewbieTask)) {
                        boolean remove = newbieTasks.remove(selectedNewbieTask);
                        if (remove) {
                            newbieTasks.add(selectedNewbieTask);
                        }
                    }
                    newbieAdapter.setTasks(newbieTasks);
                    newbieAdapter.notifyDataSetChanged();
                    // keep the red dot while any task can still be claimed
                    for (Task task :newbieTasks) {
                        // The dot ends up VISIBLE if any task has status "1" and GONE otherwise.
                        // With statuses 3, 1, 3 the first pass hides the dot, and the second shows
                        // it and stops the loop. An empty list leaves the dot as it was.
                        if("1".equals(task.getStatus())) {
                            newbieRedDot.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            newbieRedDot.setVisibility(View.GONE);
                        }
                    }
                    // Persisting the cleared flag keeps the dot hidden the next time onCreate
                    // reads NewFlagPrefs.
                    if (newbieRedDot.getVisibility() == View.GONE) {
                        NewFlagPrefs newFlagPrefs = new NewFlagPrefs();
                        newFlagPrefs.setNewbieTaskNew(false);
                    }
                    eventReporter.release();
                    eventReporter.setState(35, 1);
                    CustomToast.showToast(this, "成功领取聊豆", 1);
                } else {
                    // On failure the task goes back to status "1", the value the red-dot check
                    // counts as claimable, and the list is redrawn.
                    if (selectedNewbieTask != null) {
                        selectedNewbieTask.setStatus("1");
                    }
                    dismissLoadingDialog();
                    CustomToast.showToast(this, "领取失败", 1);
                    newbieAdapter.setTasks(newbieTasks);
                    newbieAdapter.notifyDataSetChanged();
                }
            } else if (currentTaskType == 2) {
                if (success!=null&&success) {
                    dismissLoadingDialog();
                    selectedDailyTask.setStatus("3");
                    // Same reorder as in the newbie branch, applied to the daily list.
                    if (dailyTasks.contains(selectedDailyTask)) {
                        boolean remove = dailyTasks.remove(selectedDailyTask);
                        if (remove) {
                            dailyTasks.add(selectedDailyTask);
                        }
                    }
                    dailyAdapter.setTasks(dailyTasks);
                    dailyAdapter.notifyDataSetChanged();

                    // keep the red dot while any task can still be claimed
                    for (Task task :dailyTasks) {
                        // Same rule as for the newbie dot: it stays shown while any daily task has
                        // status "1".
                        if("1".equals(task.getStatus())) {
                            dailyRedDot.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            dailyRedDot.setVisibility(View.GONE);
                        }
                    }
                    // Clears the daily flag that onCreate reads to decide the dot's initial state.
                    if (dailyRedDot.getVisibility() == View.GONE) {
                        NewFlagPrefs newFlagPrefs = new NewFlagPrefs();
                        newFlagPrefs.setDailyTaskNew(false);
                    }
                    eventReporter.release();
                    eventReporter.setState(35, 1);
                    CustomToast.showToast(this, "成功领取聊豆", 1);
                } else {
                    // On failure the daily task returns to status "1" before the list is redrawn.
                    if (selectedDailyTask != null) {
                        selectedDailyTask.setStatus("1");
                    }
                    dismissLoadingDialog();
                    CustomToast.showToast(this, "领取失败", 1);
                    dailyAdapter.setTasks(dailyTasks);
                    dailyAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
