/*
 * Lists users applying to join the host's mic and lets the host accept or remove them.
 * onCreateView builds the pull-to-refresh list and starts the first load. Row actions reach
 * itemListener, which starts request tasks guarded by pending flags. Every task reply returns
 * through onResult, which updates the rows, clears the flags and notifies the outer listener.
 * selectedUser is shared between the two, so onResult acts on the row clicked last.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.data.parser.JsonParser;
import com.obdario.task2.IndexedRequestTask;
import com.obdario.task2.SimpleRequestTask;
import com.obdario.task2.SingleParamRequestTask;
import com.ms.rensavio.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦用户列表
 *
 */
public class ApplymicUserFragment extends BaseFragment implements DataCallback{

	private View rootView;
	private LinearLayout downLayout;
	private ImageView lineImage;
	private TextView tipsText;
	private TextView titleText;
	private LinearLayout titleLayout;
	private PullToRefreshListView listView;
	private LiveUserListAdapter adapter;
	private LinkedList<LiveUsersEntity> applyList = new LinkedList<LiveUsersEntity>();
	
	private String roomId;
	private String anchorId;
	
	private EventCallback listener;
	/**
	 * Only the value 5 turns on the title and the empty-list tip. onCreate overwrites this with
	 * the "from" argument, which Bundle.getInt reads as 0 when it is absent.
	 */
	private int fromType = 3; //为 5 时显示 pk 对象选择的标题和提示
	private int jspkMode = 0;
	/**
	 * The row last acted on; the 102 and 103 branches of onResult update or remove this entry.
	 */
	LiveUsersEntity selectedUser;
	private boolean agreePending = false; //同意的标志，同意之后为true，收到结果后恢复为false
	private boolean removePending = false;
	
	/**
	 * True while a list load is in flight; it is cleared only when a type 101 result is handled.
	 */
	private boolean loading;
	
	private EventCallback itemListener = new EventCallback() {
		
		@Override
		public void onEvent(int tag, Object obj) {
			// Tag 1 starts the accept request with the room id and the row's user id; repeated
			// taps are ignored until onResult clears agreePending.
			if (1 == tag) {
				selectedUser = (LiveUsersEntity) obj;
				if (!agreePending) {
					agreePending = true;
					new SimpleRequestTask(ApplymicUserFragment.this).execute(new String[]{roomId, selectedUser.getUserid()});
				}
				
			} else if (2 == tag) {
				// Tag 2 starts a request carrying only the room id, again one at a time through
				// removePending.
				selectedUser = (LiveUsersEntity) obj;
				if (!removePending) {
					removePending = true;
					new SingleParamRequestTask(ApplymicUserFragment.this).execute(new String[]{roomId});
				}
				
			} else if (3 == tag) {
				selectedUser = (LiveUsersEntity) obj;
				if (listener != null) {
					listener.onEvent(1001, selectedUser);
				}
			} else if (4 == tag) {
				// Tag 4 opens CarStoreActivity, but only for a non-null payload while attached to
				// an activity.
				if (obj != null && getActivity()!=null) {
					Intent intent = new Intent(getActivity(), CarStoreActivity.class);
					getActivity().startActivity(intent);
				}
			}
		}

        @Override
        public void onEventDetail(int i, Object o, Object o1, Object o2) {

        }
    };
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		roomId = bundle.getString("liveRoomId");
		anchorId = bundle.getString("liveAnchorId");
		fromType = bundle.getInt("from");
		jspkMode = bundle.getInt("jspk");
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			@Nullable ViewGroup paramViewGroup, @Nullable Bundle savedInstanceState) {
		rootView = paramLayoutInflater.inflate(R.layout.fragment_live_applymic_userlist, paramViewGroup, false);
		downLayout = rootView.findViewById(R.id.live_userlist_down_layout);
		lineImage = rootView.findViewById(R.id.iv_line);
		titleLayout = rootView.findViewById(R.id.ll_title);
		tipsText = rootView.findViewById(R.id.tv_tips);
		titleText = rootView.findViewById(R.id.tv_live_applymic_userlist);
		listView = rootView.findViewById(R.id.plv_applymic);
		// Mode 5 is the pk-opponent picker: it shows the title bar, restyles the panel and the
		// divider, and lets onResult show the empty tip.
		if (fromType == 5)
		{
		    titleLayout.setVisibility(View.VISIBLE);
		    titleText.setText("从连麦申请人中选择pk对象");
		    titleText.setTextColor(getResources().getColor(R.color.white));
		    downLayout.setBackgroundResource(R.drawable.anchor_selector_raduis_bg);
		    lineImage.setBackgroundResource(R.color.fulltransparent_20);
		    lineImage.setVisibility(View.VISIBLE);
		}
		else
		{
			titleLayout.setVisibility(View.GONE);
		}
		// Only the start edge can be pulled; callback b reloads the list, while a is left empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新：重新加载列表
			@Override
			public void b(PullToRefreshBase<ListView> listview) {
				loadApplyList();
			}

			@Override
			public void a(PullToRefreshBase<ListView> listview) {
			}
		});

		// The adapter is handed applyList, itemListener, the mode and the anchor id; onResult
		// refills applyList and calls notifyDataSetChanged rather than building a new adapter.
		adapter = new LiveUserListAdapter(getActivity(), applyList, itemListener, fromType, anchorId);
		listView.setAdapter(adapter);
		
		loadApplyList();
		return rootView;
	}
	
	public void setListener(EventCallback listener) {
		this.listener = listener;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@Override
	public void onResult(int type, Map<String, Object> obj) {
		// Replies that arrive after the fragment has left its activity are dropped, leaving the
		// pending flags as they were.
		if (getActivity() == null) {
			return;
		}
		try {
			// 101 is handled as the list reply. A non-empty parse replaces the rows and sorts them
			// by LiveUsersEntity's natural order, and an empty parse clears the rows. A null or
			// empty reply string leaves the rows untouched, yet loading is still reset.
			if (101 == type) {
				// 获取结果，更新列表
				String resultStr = (String) obj.get("resultStr");
				if (!StringUtils.isNullString(resultStr)) {
					// 更新
					JsonParser parse = new JsonParser();
					LinkedList<LiveUsersEntity> tempData = parse.parseLiveUsers(resultStr);
					AppLogs.log(5, "Tomas", "tempData--size--" + tempData.size());
					if (tempData.size() > 0) {
						applyList.clear();
						applyList.addAll(tempData);
						Collections.sort(applyList);
						adapter.notifyDataSetChanged();
						tipsText.setVisibility(View.GONE);
					} else {
						applyList.clear();
						adapter.notifyDataSetChanged();
						if (fromType == 5)
						{
							tipsText.setVisibility(View.VISIBLE);
							tipsText.setText("当前无人申请连麦\r\n观众申请连麦后，即可选择与其PK");
						}
					}
					
				}
				loading = false;
				// 结束刷新状态
				listView.h();

			} else if (102 == type) {

				// 102 is handled as the accept reply, with errno taken as -1 when the field is
				// missing. For example, {"content":"busy"} toasts busy.
				// {"errno":0,"roomtoken":"t"} broadcasts liveConference with token t, sets the
				// row's status to 1 and sends event 1007. errno 0 without roomtoken changes
				// nothing.
				String resultStr = (String) obj.get("resultStr");

				if (!StringUtils.isNullString(resultStr)) {
					JSONObject o = new JSONObject(resultStr);
					int result = -1;
					if (o.has("errno")) {
						result = o.getInt("errno");
					}

					if (result == 0) {
                        if (o.has("roomtoken")) {
                            String roomtoken = o.getString("roomtoken");
                            Intent intent = new Intent(IntentActions.liveConference);
                            intent.putExtra("roomtoken", roomtoken);
                            ApplicationBase.instance.sendBroadcast(intent);
                            selectedUser.setStatus(1);
                            adapter.notifyDataSetChanged();
                            if (listener != null) {
                                listener.onEvent(1007, null);
                            }
                        }
					}else {
						if (o.has("content")) {
							String content = o.getString("content");
							ToastUtil.show(content);
						}
					}

				}

				agreePending = false;

			} else if (103 == type) {

				// 103 is handled as the removal reply; the selected row is dropped only when errno
				// is 0.
				String resultStr = (String) obj.get("resultStr");

				if (!StringUtils.isNullString(resultStr)) {
					JSONObject o = new JSONObject(resultStr);
					int result = -1;
					if (o.has("errno")) {
						result = o.getInt("errno");
					}
					if (result == 0) {
						applyList.remove(selectedUser);
						adapter.notifyDataSetChanged();
					}
				}
				removePending = false;
			}
		} catch (JSONException e) {
			// A malformed accept or removal reply still releases its guard, so that action can be
			// sent again.
			if (102 == type) {
				agreePending = false;
			} else if (103 == type) {
				removePending = false;
			}

		}
	}

	// 取数据-列表
	private void loadApplyList() {
		// A load already in flight is not repeated; instead h is called on the list after 200 ms.
		if (!loading) {
			loading = true;
			int mode = jspkMode;
			new IndexedRequestTask(this).execute(new String[]{roomId, "" + mode});
		}else{
			listView.postDelayed(new Runnable(){
				@Override
				public void run() {
					listView.h();
				}
			}, 200);
		}
	}

	@Override
	public void showLoading(boolean flag) {

	}

	@Override
	public void dismissLoading() {

	}

}
