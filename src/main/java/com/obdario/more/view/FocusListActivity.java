/*
 * Shows the list of followed users, with pull-to-refresh, more rows when the last item comes into
 * view, unfollowing, and playback of each user's voice signature. Cached follows from the local
 * user store fill the list at once, then requestFollowList fetches from the server, and onResult
 * action 1 merges each batch off the main thread, saves it and swaps it into user_list on the main
 * thread. Unfollowing runs from the dialog through FocusAsyncTask to onResult action 2 and
 * deleteFollowUser, or from a broadcast. Playback runs through applySignsound, an optional server
 * check (action 8601), loadSignsound, handler code 2023 and startPlayback, and SoundManager events
 * post codes 25 and 26 back to messageHandler.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.util.ChatStateManager;
import com.obdario.http.DownloadTask;
import com.obdario.more.adapter.UserAdapter;
import com.obdario.more.asynctask.SimpleListAsyncTask;
import com.obdario.nearby.asynctask.FocusAsyncTask;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.audio.SoundManager;

public class FocusListActivity extends BaseActivity implements DataCallback, View.OnClickListener {
    private UserAdapter userAdapter;
    private CommonTitleView commonTitleView;
    private PullToRefreshListView plv_user_list;
    private ListView lv_user;
    
	/**
	 * Backing list of the adapter; it is only cleared and refilled in place, so the adapter keeps
	 * the same reference.
	 */
	private LinkedList<UserBaseInfo> user_list = new LinkedList<UserBaseInfo>();
	private List<UserBaseInfo> contact_list = new ArrayList<UserBaseInfo>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	UserInfoFacade userDao = new UserInfoFacade();
	/**
	 * Sent with each list request and read in the merge: 0 replaces the list, any other value
	 * appends. It grows by 20 after each non-empty batch.
	 */
	int offset = 0;
	/**
	 * The cached entry whose user id is "8000"; each merge takes it out and puts it back at index
	 * 0, so it stays pinned at the top.
	 */
	UserBaseInfo followBaseInfo = null;
	/**
	 * User picked for unfollowing; it must be set before FocusAsyncTask runs, because
	 * deleteFollowUser and the broadcast receiver only act while it is non-null.
	 */
	UserBaseInfo delBaseInfo = null;
	/**
	 * Row last tapped for playback; handler code 2023 writes the local audio path into it.
	 */
	UserBaseInfo userBaseInfo = null;
	private SoundManager mSoundManager = new SoundManager();
	/**
	 * Kept by applySignsound so that the asynchronous 8601 check can resume playback with the same
	 * URL and row.
	 */
	private String pendingSignsound;
	private int pendingPosition;

    /**
     * 更新关注和粉丝列表
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)return;
            if(IntentActions.liveFollowAndFansChange.equals(intent.getAction())){
                int type = intent.getIntExtra("type", 0);
                // Type 1 removes the pending user but passes 1, so the local follow-state rows and
                // the following count are left unchanged.
                if (delBaseInfo != null && type == 1){
                    deleteFollowUser(1);
                }
            }
        }
    };

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message paramMessage) {
			super.handleMessage(paramMessage);
			// Code 25 means playback ended or must stop, 26 means playback started, 2023 carries a
			// ready local audio path, and 2024 shows a network error toast.
			switch (paramMessage.what) {
			case 25:
				FocusListActivity.this.userAdapter.hasChanges = false;
				userAdapter.notifyDataSetChanged();
				showNextGift();
				break;
			case 26:
				FocusListActivity.this.userAdapter.hasChanges = true;
				userAdapter.notifyDataSetChanged();
				break;
			case 2023:
				String str = (String) paramMessage.obj;
				// The path is stored on the row even when empty; playback and redraw only follow
				// for a non-empty path.
				userBaseInfo.setSignsound(str);
				if(!StringUtils.isNullString(str)){
					startPlayback(str);
					FocusListActivity.this.userAdapter.hasChanges = true;
				    userAdapter.notifyDataSetChanged();
				}
				break;
			case 2024:
				CustomToast.showToast(FocusListActivity.this,
						"网络异常，请检查网络", 1);
			}
		}
	};
	final void requestFollowList() {
		new SimpleListAsyncTask(this,1).execute(new String[] { String.valueOf(this.offset) });
	}

	private void updateLastUpdatedLabel() {
		long l = System.currentTimeMillis();
		String str;
		if (0L == l) {
			str = "";
		} else {
			str = this.dateFormat.format(new Date(l));
		}
		// The label uses the month-day hour:minute pattern of dateFormat.
		this.plv_user_list.getLoadingLayoutProxy().setLastUpdatedLabel(str);
	}
	final void postRefreshMessage() {
		Message localMessage = new Message();
		localMessage.what = 25;
		this.messageHandler.sendMessage(localMessage);
	}
	@Override
	public void finish() {
		super.finish();
		// Leaving the screen stops any voice signature still playing.
		showNextGift();
	}
	@Override
	public void onClick(View paramView) {
		// Any click while the adapter marks playback as active posts code 25, which redraws the
		// rows and stops the sound.
		if (this.userAdapter.hasChanges) {
			postRefreshMessage();
			this.userAdapter.hasChanges = false;
		}
		if (paramView.getId() == R.id.leftButton) {
			finish();
		}
	}
	EventCallback adapterCallback = new EventCallback(){

		@Override
		public void onEvent(int code, Object obj) {
		}

		@Override
		public void onEventDetail(int code, Object obj, Object obj2,
				Object obj3) {
			
			// Code 100 asks to play the row in obj with its position in obj2; code 101 only
			// selects that row and stops playback.
			if (code == 100){
				userBaseInfo = (UserBaseInfo)obj;
				if(userBaseInfo != null){
					int i = ((Integer) obj2).intValue();
					applySignsound(userBaseInfo.getSignsound(), i, userBaseInfo.getUserid());
				}
			} else if (code == 101){
				userBaseInfo = (UserBaseInfo)obj;
				int i = ((Integer) obj2).intValue();
				userAdapter.selectedPosition = i;
				userAdapter.hasChanges = false;
				userAdapter.notifyDataSetChanged();
				showNextGift();
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle paramBundle) {
		initialize(paramBundle, false);
		setContentView(R.layout.activity_fouse_fans);
		this.mSoundManager.listener = playerListener;
		this.commonTitleView = ((CommonTitleView) findViewById(R.id.commonTitleView));
		this.commonTitleView.getTv_title().setVisibility(View.VISIBLE);
		this.commonTitleView.getTv_title().setText("关注");		
		this.commonTitleView.getIv_left().setVisibility(View.VISIBLE);
		this.commonTitleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		this.commonTitleView.getIv_left().setOnClickListener(new FocusListCloseListener(this));	
		this.commonTitleView.getTv_title().setText("关注(0)");		
		this.plv_user_list = ((PullToRefreshListView) findViewById(R.id.plv_nearby_user_list));
		this.lv_user = this.plv_user_list.getRefreshableView();
		this.plv_user_list.setShowIndicator(false);
		this.plv_user_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);		
		this.plv_user_list.setOnRefreshListener(new FocusListRefreshListener(this));
		this.plv_user_list.setOnLastItemVisibleListener(new FocusListLoadMoreListener(this));
		this.userAdapter = new UserAdapter(this,this.user_list,adapterCallback);
		this.lv_user.setAdapter(this.userAdapter);
		this.lv_user.setOnItemClickListener(new FocusListItemClickListener(this));
		this.lv_user.setOnItemLongClickListener(new FocusListItemLongClickListener(this));
		this.lv_user.setCacheColorHint(0);
		this.lv_user.setFadingEdgeLength(0);
		this.lv_user.setBackgroundColor(0);
		this.lv_user.setDivider(null);
		// The 8000 entry is found before the list is filled, so the first server merge can pin it.
		contact_list = userDao.listFriends("2");
		if (contact_list!=null&&contact_list.size()>0) {
			for (UserBaseInfo userBaseInfo : contact_list) {
				if (userBaseInfo!=null&&"8000".equals(userBaseInfo.getUserid())) {
					followBaseInfo=userBaseInfo;
					break;
				}
			}
			user_list.clear();
			user_list.addAll(contact_list);
			userAdapter.notifyDataSetChanged();
			commonTitleView.getTv_title().setText("关注("+user_list.size()+")");	
			// The count leaves out one entry, so 5 cached rows store "4". The merge likewise
			// counts before re-adding the pinned entry.
			ApplicationBase.getUserInfo().setFollowing(contact_list.size() - 1
					+ "");
		}
		// Always asked, even when the cache filled the list, so server data replaces it.
		requestFollowList();	

        // Near the sensor, sound moves off the speaker. Away from it, the speaker comes back on
        // unless a call is in progress.
        ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                FocusListActivity.this.applySpeakerState(false);
            }

            @Override
            public void onFar() {
                if (!ChatStateManager.getInstance().isInCall()) {
                    FocusListActivity.this.applySpeakerState(true);
                } else {
                    FocusListActivity.this.applySpeakerState(false);
                }
            }
        });

        /*关注和粉丝改变通知*/
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.liveFollowAndFansChange);
        // Unregistered and cleared in onDestroy, so the null check there prevents a second
        // unregister.
        registerReceiver(refreshReceiver, filter);
	}

    @Override
    protected void onDestroy() {
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setListener(null);
        this.unregisterHeadsetReceiver();
        if (refreshReceiver != null) {
            this.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Undoes startPlayback step by step: stops the sound, turns the speaker off, releases the
	 * proximity lock and drops the headset receiver.
	 */
	public void showNextGift() {
		this.mSoundManager.stopPlaying();
		this.mSoundManager.setSpeakerOn(false);
		ProximityWakeLockManager.getInstance().release();
		this.unregisterHeadsetReceiver();
	}
	
	/**
	 * Writes both the follow relation and the full profile for each user; callers pass only
	 * non-empty batches.
	 */
	private void saveUsers(List<UserBaseInfo> paramList) {
		for(int i=0;i<paramList.size();i++) {
			UserBaseInfo userBaseInfo = paramList.get(i);
			userDao.addFriend(userBaseInfo.getUserid(), userBaseInfo.getIsfollowed(), userBaseInfo.getDateline());
			userDao.insertUserInfo(userBaseInfo);
		}
	}

	/**
	 * 处理取消关注
	 * @param i :0 -取消关注列表,1-直播间取消关注
     */
	private void deleteFollowUser(int i) {
		AppLogs.debug("======delBaseInfo===" + delBaseInfo);
		if (delBaseInfo != null){
			if(user_list != null){
				user_list.remove(delBaseInfo);
			}
			if (userAdapter != null){
				userAdapter.notifyDataSetChanged();
			}

			// Only the list's own unfollow updates local state. "1" becomes "3" and any other
			// non-empty value becomes "0", each saved with the current time; an empty value writes
			// nothing.
			if(i == 0){
				if (!StringUtils.isNullString(delBaseInfo.getIsfollowed())){
					if (delBaseInfo.getIsfollowed().equals("1")){
						delBaseInfo.setIsfollowed("3");
						if (userDao != null){
							userDao.addFriend(delBaseInfo.getUserid(), "3",
									dateFormat.format(new Date()));
						}
					}else {
						delBaseInfo.setIsfollowed("0");
						if (userDao != null){
							userDao.addFriend(delBaseInfo.getUserid(), "0",
									dateFormat.format(new Date()));
						}
					}
				}
				// The current following count is written back through parseIntOrZero, so a
				// non-numeric count stores "0".
				if (userDao != null){
					userDao.setUserField(ApplicationBase.getUserInfo().getUserid(),
							String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
				}
			}
			commonTitleView.getTv_title().setText("关注("+user_list.size()+")");
			CustomToast.showToast(this,"成功取消关注",Toast.LENGTH_SHORT);
		}
	}

    /** 下载音频文件 **/
	public void loadSignsound(String url, final Handler handler) {
		String fileName = MediaManager.getFileName(url);
		final String path = new StringBuilder().append(StorageUtils2.audioDir).append("/").append(fileName).toString();
		// A value not starting with "http" counts as already local: the path in audioDir built
		// from its file name goes straight to the handler as 2023. Otherwise DownloadTask saves to
		// that same path and reports to the handler.
		if (!url.startsWith("http")) {
			Message localMessage = Message.obtain();
			localMessage.what = 2023;
			localMessage.obj = path;
		    handler.sendMessage(localMessage);
		} else {
			DownloadTask downloadTask = new DownloadTask(url, handler);
			downloadTask.setUrl(url);
			downloadTask.setPath(path);
			downloadTask.execute();
		}
	}

	public void startPlayback(String str) {
		// The proximity lock is taken after playback starts, so the distance listener can switch
		// between speaker and earpiece while it plays.
		this.mSoundManager.setSpeakerOn(true);
		this.mSoundManager.playFile(str);
		ProximityWakeLockManager.getInstance().acquire();
		this.registerHeadsetReceiver();
		showFirstPlayTip();
	}
    SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {
        @Override
        public void RecordTimerChange(SoundManager.RecordThread recordthread, long l1, float f1) {
        }
        @Override
        public void TrackTimerChange(SoundManager.PlayerThread playerthread, long l1, float f1) {
        }
        @Override
        public void RecordEventActivated(SoundManager.RecordThread recordthread,boolean z1) {
        }
        @Override
        public void TrackEventActivated(SoundManager.PlayerThread playerthread, int arg1) {

        	// State 1 posts 26 to mark playback as active. States 2 and -1 post 25, which redraws
        	// the rows and calls showNextGift to stop and release everything.
        	switch(arg1) {
    		case 1:
    			Message message = new Message();
    			message.what = 26;
    			messageHandler.sendMessage(message);
    			break;
    		
    		case -1:
    		case 2:
    			message = new Message();
    			message.what = 25;
    			message.arg1 = arg1;
    			if(FocusListActivity.this.messageHandler!=null)
    				FocusListActivity.this.messageHandler.sendMessage(message);
    			break;

    		}
        }
    };
	/**
	 * 弹 出对话框
	 * @param paramUserBaseInfo
	 */
	void showUnfollowDialog(UserBaseInfo paramUserBaseInfo,int paramInt) {
		// Only one menu item is offered, type 0. The user rides on the dialog tag so the callback
		// can read it back.
		if (paramUserBaseInfo == null)
			return;
		ArrayList<MenuItem> localArrayList = new ArrayList<MenuItem>(4);
		MenuItem localMenuItem = new MenuItem(0, "取消关注");
		localArrayList.add(localMenuItem);
		ActionDialog localActionDialog = new ActionDialog(this);
		localActionDialog.setTitle(paramUserBaseInfo.getNickname());
		localActionDialog.setCanceledOnTouchOutside(true);
		localActionDialog.setMenuItems(localArrayList, false);
		localActionDialog.setTag(paramUserBaseInfo);
		localActionDialog.setSubTag(Integer.valueOf(paramInt));
		localActionDialog.setCallBack(new ActionDialog.ActionCallBack() {
			@Override
			public void CallBack(int type, ActionDialog actionDialog,Object object, Object subType) {
				UserBaseInfo userBaseInfo = (UserBaseInfo) actionDialog.getTag();
				switch (type) {
				case 0:
					// Stored before the task starts, because the action 2 result names no user and
					// deleteFollowUser removes this one.
					FocusListActivity.this.delBaseInfo = userBaseInfo;
					new FocusAsyncTask(FocusListActivity.this).execute(new String[] { String.valueOf(userBaseInfo.getUserid()) });
					break;
				}
			}
		});
		localActionDialog.show();
	}	

	@Override
	public void onResult(int action, Map<String, Object> paramMap) {
		// 更新关注和粉丝列表
		if (action == 2) {
			boolean suc = ((Boolean) paramMap.get("suc")).booleanValue();
			if (suc){
				deleteFollowUser(0);
			}
		}else if (action == 1) {
			final ArrayList<UserBaseInfo> items = (ArrayList) paramMap.get("list");
			if (items != null && items.size() > 0) {
				// The merge works on a copy of user_list on an io thread; only the main-thread
				// consumer touches the adapter's list.
				io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<LinkedList<UserBaseInfo>>(){
					@Override
					public void subscribe(io.reactivex.ObservableEmitter<LinkedList<UserBaseInfo>> emitter) {
						LinkedList<UserBaseInfo> localLinkedList = new LinkedList<UserBaseInfo>(user_list);
						if (offset == 0) {
							if (items != null && items.size() > 0) {
							    localLinkedList.clear();
								localLinkedList.addAll(items);
							}
						} else {
							// Example: offset 20, a list of the pinned entry plus 20 rows, and 2
							// new items. Removing the pin and appending gives 22 rows, so
							// following is stored as "22". The pin is then re-added, giving 23
							// rows and the title "关注(23)".
							localLinkedList.remove(followBaseInfo);
							if (items != null) {
								for (UserBaseInfo userBaseInfo : items) {
									localLinkedList.addLast(userBaseInfo);
								}
							}
						}
						// Advanced only after a non-empty batch, since this block runs only for
						// one.
						offset += 20;
						saveUsers(items);
						ApplicationBase.getUserInfo().setFollowing(localLinkedList.size() + "");
						UserBaseInfo userBaseInfo = followBaseInfo;
		                if(userBaseInfo != null){
		                	localLinkedList.add(0, userBaseInfo);
		                }
						emitter.onNext(localLinkedList);
					}
				}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<LinkedList<UserBaseInfo>>() {
					@Override
					public void accept(LinkedList<UserBaseInfo> localLinkedList) throws Exception {
						user_list.clear();
						user_list.addAll(localLinkedList);
						userAdapter.notifyDataSetChanged();
						PullToRefreshListView.K = 2;
						updateLastUpdatedLabel();
						FocusListActivity.this.plv_user_list.h();
						commonTitleView.getTv_title().setText("关注("+user_list.size()+")");
					}
				});
			} else {
				// An empty batch leaves the list and offset unchanged and only finishes the
				// refresh and resets the label and title.
				PullToRefreshListView.K = 1;
				updateLastUpdatedLabel();
				this.plv_user_list.h();
				commonTitleView.getTv_title().setText("关注("+user_list.size()+")");
			} 
		}else if(action == 8601) {
			// Action 8601 answers the signature check. Errno 0 continues with the stored URL and
			// row, as the unchecked path of applySignsound does. Any other errno parses the
			// "dialog" field into a DialogButton and passes it to DialogButtonHandler. Parse
			// errors are printed and then ignored.
			String result = (String) paramMap.get("result");
			JSONObject json;
			try {
				if(!StringUtils.isNullString(result)){
					json = AppPrefs.parseJsonObject(result, false);
					if (json != null) {
						int errno = json.optInt("errno");
						if (errno == 0) {
							String part = pendingSignsound;
							int id = pendingPosition;
							userAdapter.selectedPosition = id;
							userAdapter.notifyDataSetChanged();
							if(StringUtils.isNotNullString(part)){
								loadSignsound(part, messageHandler);
							}
							showFirstPlayTip();
						} else {
							String dialog = json.optString("dialog");
							DialogButton dic = new Gson().fromJson(dialog, DialogButton.class);
							if (dic != null) {									
								new DialogButtonHandler().handleButtonClick(
										FocusListActivity.this, 0, "",dic);
							}
						}								
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty signature does nothing. When the "check_signsound" preference is "1", the server is
	 * asked first with the other user's id and playback resumes in onResult 8601. Otherwise the
	 * row is selected and the audio loads at once.
	 */
	public void applySignsound(final String paramString, int paramInt, final String othersid) {
		if (!StringUtils.isNullString(paramString)) {
			this.pendingSignsound = paramString;
			this.pendingPosition = paramInt;
			String canverify = AppPrefs.getString("check_signsound", "0");
			if (StringUtils.isNotNullString(canverify)
					&& canverify.equals("1")) {
				new ResultStringTask(this, 8601).execute(new String[] { othersid });
			} else {
			    userAdapter.selectedPosition = paramInt;
			    userAdapter.notifyDataSetChanged();
			    if(StringUtils.isNotNullString(paramString)){
			    	loadSignsound(paramString, messageHandler);
			    }
			    showFirstPlayTip();
			}
		}
	}
}
