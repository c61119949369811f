/*
 * Shows the user's fans in a pull-to-refresh list, filled first from the UserInfoFacade cache and
 * then page by page by UserListAsyncTask, whose results arrive in onResult as event type 1. Each
 * page is merged on an RxJava io thread, saved to the cache and copied into userList, the list the
 * adapter renders. Tapping a fan's sign sound runs onSignSoundClick, an optional server check
 * (event 8601), downloadSignSound and the handler, which starts SoundManager playback;
 * playerListener turns player status into handler messages 25 and 26. A long press offers deleting
 * the fan through FanDeleteTask.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.toast.LoadingDialog;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ChatStateManager;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.DownloadTask;
import com.obdario.http.HttpNet;
import com.obdario.more.adapter.FansListAdapter;
import com.obdario.more.asynctask.UserListAsyncTask;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import app.audio.SoundManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansListActivity extends BaseActivity implements DataCallback, View.OnClickListener {

    /**
     * The list the adapter displays; onResult replaces its contents in place after each non-empty
     * page.
     */
    private LinkedList<UserBaseInfo> userList = new LinkedList<>();

    /**
     * Cached fans read in onCreate; it starts empty, and its first entry becomes firstUser.
     */
    private List<UserBaseInfo> fansList = new ArrayList<>();

    private CommonTitleView titleView;
    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    
    private FansListAdapter adapter;

    SimpleDateFormat  sdFormat          = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Paging offset sent to the loader; onResult adds 20 for each non-empty page, and a value of 0
     * makes the merge replace the list instead of appending to it.
     */
    int offset = 0;
    /**
     * Cursor sent with the offset; it is taken from the backtime value of every event-1 result,
     * including empty ones.
     */
    private String pageCursor = "";
    
    UserInfoFacade userInfoDao = new UserInfoFacade();
    /**
     * First cached fan; it is put back at the head of the list when the first network page
     * arrives.
     */
    UserBaseInfo firstUser = null;
    /**
     * Fan whose sign sound or row was tapped last; the download-success message stores the local
     * path on this object.
     */
    UserBaseInfo currentUser = null;
    
    private SoundManager audioPlayer                  = new SoundManager();
    
    private Handler handler;

    /**
     * Set in onDestroy so that a download result arriving late does not start playback.
     */
    private boolean destroyed = false;
    
	/**
	 * Requests the page at the current offset and cursor; the task is created with type 1, which
	 * onResult handles as a fans page.
	 */
	final void loadFans() {
		UserListAsyncTask plantask = new UserListAsyncTask(FansListActivity.this, 1);
		plantask.execute(new String[]{String.valueOf(offset), pageCursor});
	}

    /**
     * Message 25 makes the handler clear the adapter's playing flag and stop audio through
     * showNextGift.
     */
    private void postRefreshMessage() {
        Message msg = new Message();
        msg.what = 25;
        handler.sendMessage(msg);
    }
    
	@Override
	public void finish() {
		// Closing the screen by any route also stops the sign sound and releases the proximity
		// lock and headset receiver.
		super.finish();
		showNextGift();
	}
	
    @Override
    public void onClick(View v) {
        
        // A click while a sound plays first stops it through message 25 and clears the flag at
        // once, so the list stops showing playback.
        if (adapter.playing) {
            //结束播放，右侧的动画
            Message msg = new Message();
            msg.what = 25;
            handler.sendMessage(msg);
            adapter.playing = false;
        }
        
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle arg0) {
        initialize(arg0, false);
        setContentView(R.layout.activity_fouse_fans);

        // Main-thread dispatcher for download results from downloadSignSound and playback status
        // from playerListener; it is created before anything below can post to it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                switch (msg.what) {
                    case 2023:// 下载成功
                        String localPath = (String) msg.obj;
                        // The path is stored on currentUser before the destroyed check, so it is
                        // kept even when playback is skipped; an empty path never starts playback.
                        currentUser.setSignsound(localPath);
                        if (StringUtils.isNullString(localPath) == false && !destroyed) {
                            playSignSound(localPath);
                            adapter.playing = true;
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 25:// 停止播放
                        adapter.playing = false;
                        adapter.notifyDataSetChanged();
                        // Stopping also turns the speaker off and releases the proximity lock and
                        // headset receiver, all through showNextGift.
                        showNextGift();
                        break;
                    case 26:// 正在播放
                        adapter.playing = true;
                        adapter.notifyDataSetChanged();
                        break;
                    case 2024:// 下载失败
                        CustomToast.showToast(FansListActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
                        break;
                    default:
                        break;
                }
            }

        };
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("粉丝");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new FansListCloseListener(FansListActivity.this));
        
        // Routes SoundManager events to playerListener, which forwards them to the handler as
        // messages.
        audioPlayer.listener = playerListener;
        
        userList.clear();
        RelativeLayout root_box = (RelativeLayout) this.findViewById(R.id.root_box);
        
        // fansList is still the empty list from its initializer here, so the title first reads
        // 粉丝(0) until cached or loaded data replaces it.
        titleView.getTv_title().setText(
                new StringBuilder("粉丝(").append(
                        fansList.size()
                        ).append(")").toString());
  
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.plv_nearby_user_list);
        listView = pullToRefreshList.getRefreshableView();
        pullToRefreshList.setShowIndicator(false);
        pullToRefreshList.setOnRefreshListener(new FansListRefreshListener(FansListActivity.this));
        // Mode BOTH lets the list be pulled from either end; both go to FansListRefreshListener.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        
        pullToRefreshList.setOnLastItemVisibleListener(new FansListLoadMoreListener(FansListActivity.this));
        
        // The adapter holds userList itself, so changes made to that list appear after
        // notifyDataSetChanged.
        adapter = new FansListAdapter(this, userList, adapterListener);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);

        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setDivider(null);
        // 本地缓存的粉丝列表
        fansList = userInfoDao.listFriends("3");
    	// listFriends("3") may give null or an empty list; the cache is then skipped and the list
    	// waits for the first network page.
    	if(null!=fansList&&fansList.size()>0){
    		firstUser = fansList.get(0);
    		userList.clear();
			userList.addAll(fansList);
            adapter.notifyDataSetChanged();
			if(!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())){
                // The title shows the stored followers count plus one, so followers "12" gives
                // 粉丝(13).
                titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1) + ")");
    		}
    	}
    	// The network load starts even when the cache filled the list; at offset 0 its first page
    	// replaces the cached entries.
    	loadFans();
    	
    	// Proximity only switches the speaker: near turns it off, far turns it on unless
    	// ChatStateManager reports a chat in progress.
    	ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {

            @Override
            public void onNear() {
                applySpeakerState(false);
            }

            @Override
            public void onFar() {
                boolean chatting = ChatStateManager.getInstance().isChatting();
                if (!chatting) {
                    applySpeakerState(true);
                } else {
                    applySpeakerState(false);
                }
            }
        });
    }
    
    @Override
    protected void onDestroy() {
    	// Set first so that handler messages arriving during teardown skip playback.
    	destroyed = true;
    	ProximityWakeLockManager.getInstance().release();
        // Clearing the listener on the shared ProximityWakeLockManager instance keeps it from
        // calling back into this finished activity.
        ProximityWakeLockManager.getInstance().setListener(null);
        unregisterHeadsetReceiver();
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops audio only: it halts the player, turns the speaker off, drops the proximity lock and
     * unregisters the headset receiver, undoing what playSignSound set up.
     */
    public void showNextGift() {
    	audioPlayer.stopPlaying();
    	audioPlayer.setSpeakerOn(false);
    	ProximityWakeLockManager.getInstance().release();
        unregisterHeadsetReceiver();
    }
    
    /**
     * Writes each fan's follow state and date, then the full profile, to the local cache; onResult
     * calls this on the io thread.
     */
    private void saveUsers(List<UserBaseInfo> friends) {
        for (int i = 0; i < friends.size(); i++) {
        	UserBaseInfo friendInfo = friends.get(i);
            userInfoDao.saveFriendRemark(friendInfo.getUserid(), friendInfo.getIsfollowed(), friendInfo.getDateline());
            userInfoDao.saveUserBaseInfo(friendInfo);
        }
    }
    
    /**
     * 下载可播放语音.
     * 
     * @param url     下载地址
     * @param handler 消息处理
     */
    public void downloadSignSound(String url, Handler handler) {
        // The local path is audioDir plus a file name derived from the URL. A value not starting
        // with http counts as already local, so message 2023 is posted at once with that computed
        // path; otherwise DownloadTask saves to the same path and reports through the given
        // handler.
        String fileName = MediaManager.getFileName(url);
        String localPath = new StringBuilder().append(StorageUtils2.audioDir).append("/").append(fileName).toString();
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = localPath;
            handler.sendMessage(msg);
        } else {
            DownloadTask task = new DownloadTask(url, handler);
            task.setUrl(url);
            task.setSavePath(localPath);
            task.start();
        }
    }
    
    /**
     * 播放签名语音.
     *
     * @param localPath the local path
     */
    public void playSignSound(String localPath) {
    	// Speaker on, play, then take the proximity lock, register the headset receiver and show
    	// the tip; showNextGift undoes these steps.
    	audioPlayer.setSpeakerOn(true);
        audioPlayer.playFile(localPath);
        ProximityWakeLockManager.getInstance().acquire();
        registerHeadsetReceiver();
        showFirstPlayTip();
    }
    
    /**
     * Only playback events matter: status -1 or 2 posts message 25 and status 1 posts message 26,
     * so the adapter's playing flag follows the player; other statuses and the timer and record
     * callbacks do nothing.
     */
    SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread callSource, long milisecond, float rate) {}

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread source, int doingstatus) {
            switch (doingstatus) {
                case -1:
                case 2:
                    Message msg = new Message();
                    msg.what = 25;
                    msg.arg1 = doingstatus;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    break;
                case 1:
                    msg = new Message();
                    msg.what = 26;
                    
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread callSource, long milisecond, float rate) {}

        @Override
        public void RecordEventActivated(SoundManager.RecordThread source, boolean started) {}
    };

    /**
     * Receives row events from FansListAdapter, with the UserBaseInfo as event and the row
     * position as param1.
     */
    EventCallback      adapterListener = new EventCallback() {
        @Override
        public void onEventDetail(int eventType, Object event, Object param1, Object param2) {
            if (eventType == 100) { // 点击签名语音按钮
                currentUser = (UserBaseInfo) event;
                // A null user skips the request; otherwise the row's sign-sound URL, position and
                // user id go to onSignSoundClick.
                if (currentUser != null) {
                	int position = (Integer)param1;
                	onSignSoundClick(currentUser.getSignsound(), position, currentUser.getUserid());
                }
            } else if (eventType == 101) { // 点击签名语音视图
                currentUser = (UserBaseInfo) event;
                int position = (Integer)param1;
                // Moving the selection clears the playing flag and stops any playback.
                adapter.selectedPosition = position;
                adapter.playing = false;
                adapter.notifyDataSetChanged();
                showNextGift();
            } else if (eventType == 102) { // 点击头像
            	// Stops playback before opening the profile screen, which receives both the user
            	// id and the full UserBaseInfo.
            	postRefreshMessage();
                UserBaseInfo user = (UserBaseInfo) event;
                Intent intent = new Intent(FansListActivity.this, UserInfoDetailActivity.class);// 查询用户详细信息
                intent.putExtra("userid", user.getUserid());
                intent.putExtra("userInfo", user);
                startActivityAnimated(intent);
            } else if (eventType == 103) { // 长按列表项
            	UserBaseInfo user = (UserBaseInfo) event;
            	Integer position = (Integer) param1;
            	showFanMenu(user, position);
            	
            }
        }

        @Override
        public void onEvent(int eventType, Object event) {}
    };
    
	@Override
	public void onResult(int eventType, Map<String, Object> resultMap) {
		// Event 1 is a fans page: a non-empty page is merged in the background, while an empty or
		// null page only ends the refresh with refreshState 1 instead of 2.
		if (eventType == 1) {
			@SuppressWarnings("unchecked")
			final ArrayList<UserBaseInfo> users = (ArrayList<UserBaseInfo>)resultMap.get("list");
			// The cursor is updated before the emptiness check, so even an empty page replaces it.
			pageCursor = (String) resultMap.get("backtime");
			if (null != users && users.size() > 0) {
				io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<LinkedList<UserBaseInfo>>() {
					@Override
					public void subscribe(io.reactivex.ObservableEmitter<LinkedList<UserBaseInfo>> emitter) {
						// The merge works on a copy so the background thread never changes the
						// list the adapter is showing.
						LinkedList<UserBaseInfo> newlist = new LinkedList<UserBaseInfo>(userList);
						// At offset 0 the page replaces everything and firstUser is put back at
						// the head, so cached [A,B] and page [C,D] give [A,C,D]. At other offsets
						// the page is appended.
						if (offset == 0) {
							if (null != users && users.size() > 0) {
								newlist.clear();
								newlist.addAll(users);
							}
							if (null != firstUser) {
								newlist.add(0, firstUser);
							}
						} else {
							if (null != users) {
								for (UserBaseInfo userBaseInfo : users) {
									newlist.addLast(userBaseInfo);
								}
							}
						}
						// After the first page offset is 20, so the next load appends instead of
						// replacing.
						offset += 20;
						saveUsers(users);
						emitter.onNext(newlist);
					}
				}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
					@Override
					public void accept(Object o) throws Exception {
						// Back on the main thread, the merged list replaces userList's contents in
						// place, keeping the adapter's reference to it.
						LinkedList<UserBaseInfo> newlist = (LinkedList)o;
						userList.clear();
						userList.addAll(newlist);
						adapter.notifyDataSetChanged();
						// refreshState is static on PullToRefreshListView, so every instance
						// shares it; 2 follows a page that had data.
						PullToRefreshListView.refreshState = 2;
						pullToRefreshList.onRefreshComplete();
						if(!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())){
							titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1) + ")");
    					}
					}
				});

			} else {
				PullToRefreshListView.refreshState = 1;
				pullToRefreshList.onRefreshComplete();
				if(!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())){
					titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase.getUserInfo().getFollowers()) + 1) + ")");
				}
			}
		} else if (eventType == 8601) { // 签名语音检查结果
	        // Result of the check started in onSignSoundClick; it carries no URL, so the URL and
	        // row come from the pending fields saved before the request.
	        String response = (String) resultMap.get("result");
	        try {
	            if (StringUtils.isNullString(response) == false) {
	                JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(response, false);

	                if (jsonObject != null) {
	                    int errorno = jsonObject.optInt("errno");
	                    // errno 0 continues exactly like the no-check branch of onSignSoundClick;
	                    // any other value shows the dialog described by the response's dialog
	                    // field, if one parses.
	                    if (errorno == 0) { // 没有错误
	                        String signSoundUrl = pendingSignSound;// 下载的地址
	                        int position = pendingSignSoundPosition;
	                    	adapter.selectedPosition = position;
	                        adapter.notifyDataSetChanged();
	                        if (StringUtils.isNotNullString(signSoundUrl)) {
	                            downloadSignSound(signSoundUrl, handler);
	                        }
	                        showFirstPlayTip();
	                    } else {
	                        Gson gson = new Gson();
	                        DialogButton act = gson.fromJson(jsonObject.optString("dialog"), DialogButton.class);
	                        if (act != null) {
	                            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
	                            dialogButtonHandler.handleButtonClick(FansListActivity.this, 0, "", act);
	                        }
	                    }
	                }
	            }
	        } catch (Exception e) {

	        }
	    } 
	}
	
    /**
     * Hold the URL and row of the last tap across the asynchronous check; a newer tap overwrites
     * them.
     */
    private String pendingSignSound;
    private int pendingSignSoundPosition;
    
    /**
     * URLs rejected by StringUtils.isNullString return at once. When the AppPrefs value
     * check_signsound is exactly "1", a ResultStringTask with type 8601 checks the user first and
     * onResult continues the work; otherwise the row is selected and the download starts right
     * away.
     */
    public void onSignSoundClick(String signSoundUrl, int position, String userid) {
        if (StringUtils.isNullString(signSoundUrl)) { // 没有签名
            return;
        }

        pendingSignSound = signSoundUrl;
        pendingSignSoundPosition = position;

        String check_signsound = com.google.android.gms.common.internal.AppPrefs.getString("check_signsound", "0");
        if (StringUtils.isNotNullString(check_signsound) && check_signsound.equals("1")) {
            // 检查请求
            ResultStringTask task = new ResultStringTask(this, 8601);
            task.execute(new String[]{userid});
        } else {
        	adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            if (StringUtils.isNotNullString(signSoundUrl)) {
                downloadSignSound(signSoundUrl, handler);
            }
            showFirstPlayTip();
        }
    }
    
    /**
     * Deletes the follow for the user id in the first parameter. It returns null on a failed
     * request, a non-200 code or a body that is not JSON, and the menu callback treats null as
     * failure.
     */
    private class FanDeleteTask extends ListenerTask {
    	
		@Override
		protected Object doInBackground(Object... params) throws JSONException {
			// params is copied into a String[] so the first element can be passed as a string; an
			// element that is not a String makes the copy throw ArrayStoreException.
			HttpNet.HttpResult httpResult = ApiClient.deleteFollow((java.util.Arrays.copyOf(params, params.length, String[].class))[0]);
			if (!httpResult.success || httpResult.code != 200) {
				return null;
			}
			JSONObject jb = null;
			try {
				jb = new JSONObject(httpResult.body);
			} catch (JSONException e) {}
			return jb;
		}
    	
    }
    
    /**
     * The position and user are stored on the dialog and read back in its callback; id 0, the only
     * item, deletes the fan.
     */
    public void showFanMenu(final UserBaseInfo user, int position) {
        
        ArrayList<MenuItem> items = new ArrayList<MenuItem>(1);
        items.add(new MenuItem(0, "删除粉丝"));

        final ActionDialog menuDialog = new ActionDialog(this);
        menuDialog.setTitle(StringUtils.isNotNullString(user.getNickname())?user.getNickname():"请选择");
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.setMenuItems(items, false);
        menuDialog.setUserInfo(user);
        menuDialog.setTag(position);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int id, ActionDialog dialog, Object arg1, Object arg2) {
                Object tag = dialog.getTag();
                final int position = (Integer) tag;
                final UserBaseInfo userBaseInfo = (UserBaseInfo)dialog.getUserInfo();
                switch (id) {
                case 0:
                    FanDeleteTask deleteTask = new FanDeleteTask();
                    deleteTask.setListener(new ListenerTask.TaskListener() {

                        @Override
                        protected void onResult(Object result) {
                            JSONObject m = (JSONObject) result;
                            LoadingDialog popup = getPopupDialog();
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                            }
                            // Success needs errno 0 (missing counts as -1). The fan is removed
                            // from the adapter's items by object, followers drops by one and the
                            // title shows the new count plus one, so followers "10" becomes "9"
                            // and the title reads 粉丝(10).
                            if(null!= m&&0==AppHelper.optIntValue(m, "errno", -1)){
                                adapter.getItems().remove(user);
                                adapter.notifyDataSetChanged();
                                ApplicationBase.getUserInfo().setFollowers(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowers())-1+"");
                                titleView.getTv_title().setText("粉丝(" +(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowers())+1) + ")");
                            }else{
                                showToast("删除粉丝失败");
                            }
                        }

                        @Override
                        protected void onCancel() {
                            super.onCancel();
                        }
                    });
                    deleteTask.execute(new String[]{user.getUserid()});
                	break;
                default:

                    break;
                }
            }
        });
        menuDialog.show();
    }
}
