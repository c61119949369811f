/*
 * Presents a choice of moderation actions for a live room and sends the chosen one to the server
 * through LiveManagerChooseTask with task id 200. onCreate reads the room id and a list of
 * LiveProhibitEntity items from the arguments, and onCreateView shows that list. Picking an item
 * either reveals the remark input with the 24-hour and permanent buttons (type 1) or sends the
 * item's tp at once. Each request shows the progress overlay; onResult hides it, toasts the server
 * message and, on errno "0", broadcasts closeNoticeAction with index 14 so the host closes this
 * panel, the same broadcast a tap on the root layout sends.
 */
package com.obdario.live.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.LiveProhibitAdapter;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.task2.LiveManagerChooseTask;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName LiveManagerChooseFragment
 * @Description 直播管理选择页面
 */
public class LiveManagerChooseFragment extends BaseFragment implements DataCallback {
	private RelativeLayout rootLayout;
    private LinearLayout chooseLayout;
    private RelativeLayout inputLayout;
    private RelativeLayout progressLayout;
    private ImageView waitImage;

    private TextView hourButton;
    private TextView foreverButton;
    private EditText inputEdit;
    private RecyclerView recyclerView;
    private LiveProhibitAdapter adapter;

    /**
     * Filled from inputEdit only when a duration button is pressed; the list-item path sends an
     * empty remark instead.
     */
    private String remark;//备注
    private String roomId;//房间号id

    /**
     * Backing list handed to the adapter in onCreateView; it is filled only in onCreate, so
     * arguments must be set before onCreate for any rows to appear.
     */
    private List<LiveProhibitEntity> prohibitList = new ArrayList();
    /**
     * Saved in onAttach and used in onCreateView for the layout manager, the divider and its
     * drawable.
     */
    private Context context;

    private View rootView;
    public LiveManagerChooseFragment() {  }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments roomId stays null and the list stays empty, but the view is still
        // built.
        if(bundle == null) {
            return;
        }
        roomId = bundle.getString("liveRoomId");
        ArrayList<LiveProhibitEntity> list = bundle.getParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA");
        if (CollectionUtils.isNotEmpty(list)) {
            prohibitList.addAll(list);
        }
        // Only warns with a toast; requests are still sent later with this null or empty roomId.
        if (StringUtils.isNullString(roomId)) {
            ToastUtil.showToast("主播房间id为空");
        }
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_live_managerchoose, container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout_live_manager_root);
        chooseLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_manager_choose);
        inputLayout = (RelativeLayout) rootView.findViewById(R.id.layout_live_manager_input);
        rootLayout.setOnClickListener(clickListener);
        // chooseLayout has no case in the switch, so its clicks fall to default; having a listener
        // makes it consume taps, which keeps taps inside the panel from reaching rootLayout and
        // closing it.
        chooseLayout.setOnClickListener(clickListener);

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_progress_vidoe);
        waitImage = (ImageView) rootView.findViewById(R.id.wait_img);


        hourButton = rootView.findViewById(R.id.tv_fobidden_24);
        foreverButton = rootView.findViewById(R.id.tv_fobidden_ever);
        inputEdit = rootView.findViewById(R.id.et_input);
        hourButton.setOnClickListener(clickListener);
        foreverButton.setOnClickListener(clickListener);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // 设置recycleview常用样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.common_shape_line);
        // The divider is added only when the drawable resolves; otherwise the list has no divider
        // at all.
        if(drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        adapter = new LiveProhibitAdapter(R.layout.item_live_recycler_warning_tip, prohibitList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is prohibitList, so position indexes the same entries copied
                // in onCreate.
                LiveProhibitEntity entity = (LiveProhibitEntity) adapter.getData().get(position);
                // Type 1 only switches from the option list to the remark input panel; nothing is
                // sent until a duration button is pressed.
                if (1 == entity.getType()) {
                    chooseLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                }else{
                    showProgress(1);
                    // hour is fixed at 0, so the ternary below sends an empty duration string and
                    // the action is identified only by entity.getTp().
                    int hour = 0;
                    AppLogs.log(5, "LiveManagerChooseFragment", "remark:"+""+",hour:"+hour+",tp:"+entity.getTp());
                    new LiveManagerChooseTask(LiveManagerChooseFragment.this, 200).executeTask(roomId, "", hour==0 ? "" : String.valueOf(hour), entity.getTp());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }

    @Override
    public void refresh() {

    }

    /**
     * Status 1 shows the overlay and starts the wait animation; any other value only hides the
     * layout without clearing the animation.
     */
    private void showProgress(int status) {
        if (status == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.wait_animation);
            waitImage.startAnimation(anim);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onResult(int taskId, Map<String, Object> param) {
        // Only task 200 is handled; the overlay is hidden before parsing so it clears even when
        // the result is empty or cannot be parsed.
        if (taskId == 200) {
            String result = (String) param.get("resultStr");
            showProgress(0);
            if (StringUtils.isNotNullString(result)) {
                JSONObject jsonObject = AppPrefs.parseJsonObject(result, false);
                if (jsonObject != null) {
                    String errno = jsonObject.optString("errno");
                    String content = jsonObject.optString("content");
                    // On success the server text is replaced by a fixed success message and the
                    // close broadcast is sent; on any other errno the server content is toasted as
                    // is, or nothing is shown if it is empty.
                    if ("0".equals(errno)) {
                        Intent intent = new Intent(IntentActions.closeNoticeAction);
                        intent.putExtra("index", 14);
                        ApplicationBase.instance.sendBroadcast(intent);
                        content = "操作成功";
                    }
                    if (StringUtils.isNotNullString(content)) {
                        ToastUtil.showToast(content);
                    }
                }
            }
        }
    }

    /**
     * Shared by the root layout, the choose layout and both duration buttons, and dispatches on
     * the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_live_manager_root:
                {
                    Intent intent = new Intent(IntentActions.closeNoticeAction);
                    intent.putExtra("index", 14);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                }
                // Example: typing "spam" and pressing this button calls executeTask(roomId,
                // "spam", "24", ""); tp is empty because this path has no list item.
                case R.id.tv_fobidden_24: {
                    remark = inputEdit.getText().toString();
                    int hour = 24;
                    showProgress(1);
                    AppLogs.log(5, "LiveManagerChooseFragment", "remark:"+remark+",hour:"+hour+",tp:"+"");
                    new LiveManagerChooseTask(LiveManagerChooseFragment.this, 200).executeTask(roomId, remark, hour==0 ? "" : String.valueOf(hour), "");
                    break;
                }
                case R.id.tv_fobidden_ever: {
                    remark = inputEdit.getText().toString();
                    // Sends the duration string "999" through the same path as the 24-hour button.
                    int hour = 999;
                    showProgress(1);
                    AppLogs.log(5, "LiveManagerChooseFragment", "remark:"+remark+",hour:"+hour+",tp:"+"");
                    new LiveManagerChooseTask(LiveManagerChooseFragment.this, 200).executeTask(roomId, remark, hour==0 ? "" : String.valueOf(hour), "");
                    break;
                }
                default:
                    break;
            }
        }
    };
}
