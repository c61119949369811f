/*
 * Shows one paged feed of blog posts, chosen by the "dynamicTypeName" argument, with a cached
 * first page, pull-to-refresh in both directions, praise, share, voice and video playback, and a
 * lock screen that replaces the list. requestBlogs starts a RequestTask with the user id, type,
 * gender filter, offset and page size; blogListCallback parses the reply, passes the lock flag
 * through handleLockStatus, sendLockMessage and uiHandler to switchLockView, then replaces or
 * appends rows in blogs and advances offset. The blogs list is shared with the adapter, so every
 * change to it is followed by a notify call. Row events come from the adapter through
 * adapterListener, player state comes through playbackListener, and outside updates arrive as
 * broadcasts in DynamicBroadcastReceiver. All of these end in uiHandler or direct adapter
 * refreshes.
 */
package com.obdario.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.text.CommonUtils;
import app.audio.SoundManager;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.util.ToastUtil;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppTagHandler;
import com.obdario.common.util.DownloadCache;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.RefreshableView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.util.ChatStateManager;
import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.DownloadTask;
import com.obdario.http.HttpClient;
import com.obdario.http.HttpNet;
import com.obdario.async.RequestTask;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态列表
 */
public class DynamicListFragment extends BaseDynamicListFragment {

	/**
	 * Created once in onCreate and reused for every clip; its listener is set again each time
	 * startPlayback runs.
	 */
	private SoundManager audioPlayer = null;

	/**
	 * Start index of the next page to request. It is reset to 0 before every full reload and grows
	 * by pageSize after each page that returns rows, or after an empty first page.
	 */
	int offset = 0;
	private int pageSize = 20;


	private RefreshableView refreshableView;

	private String typename;

	private BlogMyListAdapter adapter;

	private DynamicBroadcastReceiver receiver;

	private String gender = "";
	private String userId = "";
	/**
	 * 附加
	 */
	private String listExtra = "";

	/**
	 * Id of the post whose video is being downloaded; when the path arrives, the 2023 handler uses
	 * it to save the local file path.
	 */
	private String playingBlogId = "";

	/**
	 * Maps type name to adapter; in this class it is only written, in onCreateView.
	 */
	private HashMap<String, BlogMyListAdapter> adapters = new HashMap<>();

	/**
	 * Records the gender filter last used for each type name, written before each request and on
	 * first display.
	 */
	private HashMap<String, String> genderByType = new HashMap<>();

	/**
	 * Handed to the adapter by reference and never reassigned, so the adapter always reads this
	 * exact list.
	 */
	private List<BlogEntity> blogs = new ArrayList<>();

	/**
	 * Pull mode remembered across visibility changes. It stays DISABLED until a reply arrives,
	 * becomes BOTH after a page with rows, and becomes PULL_FROM_START when a type 5 or 7 request
	 * returns nothing.
	 */
	private PullToRefreshBase.Mode pullMode = PullToRefreshBase.Mode.DISABLED;

	private PullToRefreshListView listView = null;

	/**
	 * 是否正在请求列表
	 */
	private boolean loadingMore = false;

	/**
	 * Set from the stored lock flag or from the server reply; true while the lock screen replaces
	 * the list.
	 */
	private boolean locked = false;

	private String lockMessage = null;

	private TextView limitText = null;

	/**
	 * Player callbacks are forwarded to uiHandler as messages 25 (ended) and 26 (started), so
	 * adapter and view updates run on the handler's looper.
	 */
	private SoundManager.SoundListener playbackListener = new SoundManager.SoundListener() {
		@Override
		public void TrackEventActivated(SoundManager.PlayerThread thread, int state) {
			// States -1 and 2 are both treated as the end of playback. The proximity wake lock and
			// the headset receiver are released first; a failure to unregister is ignored.
			if (state == -1 || state == 2) {
				ProximityWakeLockManager.getInstance().release();
				try {
					((BaseFragmentActivity)getActivity()).unregisterHeadsetReceiver();
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 25;
				message.arg1 = state;
				if (uiHandler != null) {
					uiHandler.sendMessage(message);
				}
			} else if (state == 1) {
				Message msg = new Message();
				msg.what = 26;
				uiHandler.sendMessage(msg);
			}
		}

		@Override
		public void RecordEventActivated(SoundManager.RecordThread thread, boolean success) {
		}

		@Override
		public void RecordTimerChange(SoundManager.RecordThread thread, long time, float volume) {
		}

		@Override
		public void TrackTimerChange(SoundManager.PlayerThread thread, long time, float progress) {
		}

	};

	/**
	 * When the last row becomes visible, the list switches to pull-from-end and shows its
	 * refreshing state, so the next page loads without a manual pull. The callback removes this
	 * listener once a type 5 or 7 request returns no rows.
	 */
	PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (listView == null) {
				listView = getListView();
			}
			if (listView != null) {
				pullMode = PullToRefreshBase.Mode.PULL_FROM_END;
				listView.setMode(pullMode);
				listView.setRefreshing(true);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be built with this argument. It keys the request, the cached list
		// ("dynamiclist_" + typename) and the refresh-time preference.
		typename = getArguments().getString("dynamicTypeName");

		if (adapter == null) {
			// Binds the adapter to the shared blogs list and to adapterListener, which receives
			// all row clicks.
			adapter = new BlogMyListAdapter(getActivity(), blogs, adapterListener, 0);
		}

		if (audioPlayer == null) {
			audioPlayer = new SoundManager();
		}
		audioPlayer.listener = playbackListener;

		// The receiver is registered on the activity here and unregistered in onDestroy, so it
		// lives for the whole fragment, not just its view.
		receiver = new DynamicBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentActions.BLOG_EVENT);
		filter.addAction(IntentActions.GENDER_CHANGE);
		filter.addAction(IntentActions.BLOG_LIST_REFRESH);
		filter.addAction(IntentActions.SOUND_PLAY_STATE);
		filter.addAction(IntentActions.DYNAMIC_FRAME_EVENT);
		getActivity()
				.registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The refreshable root holds the lock screen and its tv_limit text. Its refresh listener
		// is set only when the root exists.
		refreshableView = getRefreshRoot();
		if (refreshableView != null) {
			limitText = (TextView) refreshableView.findViewById(R.id.tv_limit);
			refreshableView.setRefreshListener(new DynamicRefreshListener(this));
		}

		// The lock flag saved from the last server reply ("1" means locked) lets the lock screen
		// appear before any request returns.
		String is_lock = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_user", "0");
		if (is_lock != null && "1".equals(is_lock)) {
			locked = true;
			lockMessage = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_msg_dynamic", lockMessage);
			switchLockView(1);
		}

		if (adapter == null) {
			adapter = new BlogMyListAdapter(getActivity(), blogs, adapterListener, 0);
		}
		getListView().setAdapter(adapter);
		adapters.put(typename, adapter);
		// Both branches leave gender empty; the value actually used is the stored
		// "main_list_gender" preference, with empty as its default.
		gender = "";
		if (ApplicationBase.getUserInfo() != null && (!StringUtils.isNotNullString(ApplicationBase.getUserInfo().getGender()) || !ApplicationBase.getUserInfo().getGender().equals("1"))) {
			gender = "";
		}

		gender = SharePreferenceHelp.getInstance(getActivity()).getStringValue("main_list_gender", gender);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			((BaseFragmentActivity)getActivity()).unregisterReceiver(receiver);
		}
		receiver = null;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The proximity listener set in startPlayback points at audioPlayer. Clearing it, stopping
        // audio and resetting the adapter's play flags means a recreated view shows no row as
        // playing.
        ProximityWakeLockManager.getInstance().setListener(null);
        stopPlayback();
        adapter.isSoundPlaying = false;
        if (adapter.playingSoundIndex != -1)
            adapter.playingSoundIndex = -1;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only BlogEntity rows react. A tap releases the proximity wake lock and the headset
		// receiver and stops pending downloads through DownloadCache.
		Object obj = parent.getAdapter().getItem(position);
		if (null != obj) {
			if (obj instanceof BlogEntity) {
				ProximityWakeLockManager.getInstance().setListener(null);
				ProximityWakeLockManager.getInstance().release();
				((BaseFragmentActivity)getActivity()).unregisterHeadsetReceiver();
				DownloadCache.getInstance().release();//停止下载
				BlogEntity blogEntity = (BlogEntity) obj;
				UserBaseInfo userInfo = new UserBaseInfo();
			}
		}

	}

	/**
	 * Called before the cached rows are added, so the list view drops its old row views before the
	 * data changes.
	 */
	private void invalidateAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * 关闭播放
	 */
	private void stopPlayback() {
		// Does nothing when no player exists. Turning the speaker back on resets the output, and
		// releasing the wake lock and headset receiver pairs with what startPlayback acquired.
		if(audioPlayer!=null){
			audioPlayer.stopPlaying();
			audioPlayer.setSpeakerOn(true);
			ProximityWakeLockManager.getInstance().release();
			((BaseFragmentActivity)getActivity()).unregisterHeadsetReceiver();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private class DynamicBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A reload happens only for a non-empty gender that differs from the current one. The
			// new value is saved so requestBlogs, which reads the preference again, sends it.
			if (IntentActions.GENDER_CHANGE.equals(intent.getAction())) {// 性别筛选变化
				String userGender = intent.getStringExtra("gender");
				if (StringUtils.isNotNullString(userGender) && !userGender.equals(gender)) {
					gender = userGender;
					SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("main_list_gender", gender);
					AppLogs.debug(gender + "   mRankingTypeName==" + typename);
					offset = 0;
					requestBlogs(4);
				}
			}else if(IntentActions.DYNAMIC_FRAME_EVENT.equals(intent.getAction())){
				// Only event tag 2 reloads the feed from the start (request type 9); other tags
				// are ignored.
				int tag = intent.getIntExtra("event_tag", -1);
				AppLogs.debug("===动态frame==model===="+tag);
				switch (tag) {
				case 2:
					offset = 0;
					requestBlogs(9);
					break;
				}
				
			} else if (IntentActions.BLOG_EVENT.equals(intent.getAction())) {
				int model = intent.getIntExtra("event_tag", -1);
				// Praise synced by position. applyPraise bumps the count on the entity carried in
				// the intent and writes it into that slot.
				if (model == 100) {// 点赞
					int position = intent.getIntExtra("position", -1);
					if (position > -1) {
						BlogEntity resultBase = (BlogEntity) intent.getSerializableExtra("blog");
						if (resultBase != null) {
							applyPraise(resultBase,position, null);
						}
					}
				} else if (model == 101) {
					// Praise synced by id instead of position: the first row with the same id gets
					// is_praise "1" and its count goes up by one, for example "7" becomes "8". The
					// return also ends onReceive.
					int position = intent.getIntExtra("position", -1);
					AppLogs.debug("====列表收到点赞广播101===position===" + position);
					if (position > -1) {
						BlogEntity resultBase = (BlogEntity) intent.getSerializableExtra("blog");
						if (resultBase != null) {
							if (blogs != null) {
								int size = blogs.size();
								if (size > 0) {
									for (int i = 0; i < size; i++) {
										BlogEntity blogEntity = blogs.get(i);
										if (blogEntity != null && blogEntity.getId() != null
												&& blogEntity.getId().equals(resultBase.getId())) {
											int parseInt = StringUtils.parseIntOrZero(blogEntity.getPraises());
											blogEntity.setIs_praise("1");
											blogEntity.setPraises(String.valueOf(parseInt + 1));
											if (adapter != null) {
												adapter.notifyDataSetChanged();
											}
											return;
										}
									}
								}
							}
						}
					}
				} else if (model == 102) {//评论加消息同步 更新评论个数 点赞个数
					// Counts synced from the detail screen by position. An out-of-range index is
					// caught and skipped, empty extras leave their fields unchanged, and
					// is_praised can only set the flag, never clear it.
					int position = intent.getIntExtra("position", -1);
					if (position > -1 && blogs != null && blogs.size() > 0) {
						String coms = intent.getStringExtra("coms");//评论
						String praises = intent.getStringExtra("praises");//点赞
						boolean isPraised = intent.getBooleanExtra("is_praised", false);//是否点赞

						BlogEntity blogEntity = null;
						try {
							 blogEntity = blogs.get(position);
						}catch (Exception e) {
							blogEntity = null;
						}
						if (blogEntity != null) {
							if (StringUtils.isNotNullString(coms)) {
								blogEntity.setComments(coms);
							}
							if (StringUtils.isNotNullString(praises)) {
								blogEntity.setPraises(praises);
							}
							if (isPraised) {
								blogEntity.setIs_praise("1");
							}
							try {
								if (blogs != null) {
									blogs.set(position, blogEntity);
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else if (model == 103) {//分享成功
					// A successful share raises the share count of the first row whose id matches
					// share_blog_id, through incrementNumberString.
					String share_blog_id = intent.getStringExtra("share_blog_id");
					if (StringUtils.isNotNullString(share_blog_id)) {
						if (blogs != null) {
							int size = blogs.size();
							if (size > 0) {
								for (int i = 0; i < size; i++) {
									BlogEntity blogEntity = blogs.get(i);
									if (blogEntity != null && blogEntity.getId() != null && blogEntity.getId().equals(share_blog_id)) {
										String shares = blogEntity.getShares();
										blogEntity.setShares(StringUtils.incrementNumberString(shares));
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
										return;
									}
								}
							}
						}
					}
				}
			}else if(IntentActions.SOUND_PLAY_STATE.equals(intent.getAction())){//关于播放状态的广播
				// Tag 1 asks the list to stop its audio and clear the playing row. Tag 2, which
				// this fragment sends itself from message 25, is ignored here.
				int tag = intent.getIntExtra("event_tag", -1);
				if (tag == 1) {
					if(adapter!=null){
						stopPlayback();
						adapter.isSoundPlaying = false;
						adapter.playingSoundIndex=-1;
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * 清除新关注标记并发送广播
	 */
	private void sendNewFollowBroadcast() {
		// The flag is cleared before the broadcast, so NEW_FOLLOW is sent once each time the flag
		// is set.
		if (AppPrefs.getBoolean("newfollow", false)) {
			AppPrefs.putBoolean("newfollow", false);
            getActivity().sendBroadcast(new Intent(IntentActions.NEW_FOLLOW));
		}
	}

	/**
	 * Row events from the adapter: msg is the BlogEntity, msgExt the row position as an Integer,
	 * and msgTo the tapped view where one is used.
	 */
	EventCallback adapterListener = new EventCallback() {
		@Override
		public void onEventDetail(int model, Object msg, Object msgExt, Object msgTo) {
			switch (model) {
				// Both branches open the poster's profile with the same "userid" extra.
				case 100: {
					BlogEntity blogEntity = (BlogEntity) msg;
					if (blogEntity != null) {
						if (CommonUtils.isCurrentUser(blogEntity.getUserid())) {
							Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
							intent.putExtra("userid", blogEntity.getUserid());
							getActivity().startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
							intent.putExtra("userid", blogEntity.getUserid());
							getActivity().startActivity(intent);
						}
					}
				}
				break;
				// An unpraised post goes to the server. A post already praised still plays the
				// animation and shows a toast through message 1.
				case 101: {//点赞
					BlogEntity blogEntity = (BlogEntity) msg;
					if (blogEntity != null) {
						ImageView imgFavorite = (ImageView) msgTo;
						if (!"1".equals(blogEntity.getIs_praise())) {//未点赞
							int position = (Integer) msgExt;
							praiseBlog(blogEntity, position, imgFavorite);
						} else {//已点赞
							Message msg2 = new Message();
							msg2.what = 1;
							msg2.obj = imgFavorite;
							uiHandler.sendMessage(msg2);
						}
					}
					break;
				}
				// The blog id is copied onto the share payload before the share screen opens; a
				// null payload is still passed as the extra.
				case 102: {//分享
					BlogEntity blogEntity = (BlogEntity) msg;
					int position = (Integer) msgExt;

					ShareEntity blog = blogEntity.getShare();
					if (blog != null) {
						blog.setBlog_id(blogEntity.getId());
					}
					Intent intent = new Intent(getActivity(), BlogShareView.class);
					intent.putExtra("fromView", "blog");
					intent.putExtra("blogEntity", blog);
					startActivity(intent);
					break;
				}
				// Model 103 opens the detail screen on its second section (indexOfShow 1).
				// list_playing tells that screen whether this row's audio is playing now. If
				// another row is playing, for example row 3 while row 5 is opened, list playback
				// stops first.
				case 103:
				case 99:
				{

					int position = (Integer) msgExt;
					BlogEntity item = (BlogEntity) msg;

					Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
					intent.putExtra("entity", item);
					intent.putExtra("position", position);
					if (model == 103) {
						intent.putExtra("indexOfShow", 1);
					}
					if (adapter != null) {
						intent.putExtra("list_playing", adapter.isSoundPlaying && adapter.playingSoundIndex == position);
						if (adapter.playingSoundIndex != position) {
							stopPlayback();
							adapter.isSoundPlaying = false;
							adapter.notifyDataSetChanged();
						}
					}
					startActivity(intent);

					break;
				}
				case 104: {

					break;
				}
				// Re-upload: a BLOG_TASK_EVENT broadcast with tag 10 names the task by blog id,
				// and the row's upload flag is set to 1 at once. The position must be a valid row.
				case 105: {//重新上传

					BlogEntity blogEntity = (BlogEntity) msg;
					int position = (Integer) msgExt;
                    Intent intent = new Intent(IntentActions.BLOG_TASK_EVENT);
                    intent.putExtra("event_tag", 10);
                    intent.putExtra("blogTaskId", ""+blogEntity.getId());
                    ApplicationBase.instance
                            .sendBroadcast(intent);
                    if (adapter != null) {
                        adapter.notifyDataSetInvalidated();
                    }
                    if (blogs != null) {
                        blogs.get(position).setIsUploadSuccess(1);
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
					break;
				}
				// playingSoundIndex is recorded before the media is opened, because the 2023
				// handler compares it with lastIndex to decide between stop and play.
				case 106: {//点击语音播放

					BlogEntity blogEntity = (BlogEntity) msg;
					if(blogEntity != null) {
						int position = (Integer) msgExt;
						if (position != adapter.playingSoundIndex) {
							adapter.playingSoundIndex = position;
						}
						openBlogMedia(blogEntity, uiHandler, position);
					}
					break;
				}
				// Only pictures with a non-empty large URL enter the album; the row position is
				// passed along. The local named blogs hides the field, which stays untouched.
				case 108: {//点击图片

					BlogEntity blogEntity = (BlogEntity) msg;
					if(blogEntity != null) {
						int position = (Integer) msgExt;
						List<BlogImageEntity> pictures = blogEntity.getPictures();
						if (pictures != null) {
							int size = pictures.size();

							if (size > 0) {
								UserPhotos blogs = new UserPhotos();
								ArrayList<NetWorkImageInfoBase> infoBases = new ArrayList<>();
								for (int i = 0; i < size; i++) {
									String large = pictures.get(i).getLarge();
									String thumb = pictures.get(i).getThumb();
									if (StringUtils.isNotNullString(large)) {
										NetWorkImageInfoBase infoBase = new DragUserAlbumInfo();
										infoBase.m_imageNetWorkUrl = large;
										infoBase.m_icoNetWorkUrl = thumb;
										infoBases.add(infoBase);
									}
								}
								blogs.setAlbumInfos(infoBases);
								AppPrefs.openBigImages(blogs, position, 1, 0, blogEntity);
							}
						}
					}
					break;
				}
				// A single-post list is opened at index 0.
				case 109: {

					BlogEntity blogEntity = (BlogEntity) msg;
					if(blogEntity != null) {
						ArrayList<BlogEntity> blogs = new ArrayList<>();
						blogs.add(blogEntity);
						int position = 0;
						AppPrefs.openVideoList(getActivity(),blogs, position);
					}
					break;
				}
			}
		}

		@Override
		public void onEvent(int model, Object msg) {
		}
	};

	/**
	 * Message codes: 1 already praised, 2 error toast, 25 playback ended, 26 playback started, 27
	 * lock state, 2022 video view mode, 2023 media path ready.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
                // An empty server message falls back to the generic network-response string.
                String obj = (String) msg.obj;
                if (StringUtils.isEmpty(obj)) {
                    CustomToast.showToast(getActivity(), ResourceUtils.getResString(R.string.http_network_response), 1);
                }else{
                    CustomToast.showToast(getActivity(),obj, 1);
                }
				break;
			case 27:
				//切换列表
				int is_lock = (int) msg.arg1;

				updateLockState(is_lock);
				break;
			case 1:
				ImageView imgFavorite = (ImageView) msg.obj;
				if (imgFavorite != null) {
					showPraiseAnimation(imgFavorite);
				}
				CustomToast.showToast(getActivity(), "你已经赞过了", 1);
				break;
			// arg1 1 means video, anything else audio. For video, arg2 1 saves the downloaded path
			// under playingBlogId and plays it, 2 only plays it, and any other value puts the
			// adapter into video mode 101.
			case 2023:
				String result = (String) msg.obj;
				int contentType = msg.arg1;
				int isDynamicType = msg.arg2;
				if (contentType == 1) {//视频
					if (!StringUtils.isNullString(result)) {
						if (isDynamicType == 1) {
							if (StringUtils.isNotNullString(playingBlogId)) {
								AppPrefs.putBlogVideoPath(playingBlogId, result);
							}
							AppPrefs.playVideo(getActivity(), result, "");
						} else if (isDynamicType == 2) {
							AppPrefs.playVideo(getActivity(), result, "");
						} else if (adapter != null) {
							adapter.setVideoMode(101);
							adapter.notifyDataSetChanged();
						}
					}
				} else {//音频
					if (!StringUtils.isNullString(result) && adapter != null) {
						// Audio toggle: if a clip is playing and the tapped row is the one last
						// started, playback stops. Otherwise any clip is stopped and the new path
						// starts. For example, with row 2 playing, tapping row 2 stops it and
						// tapping row 4 switches to row 4.
						if (adapter.isSoundPlaying && adapter.lastIndex == adapter.playingSoundIndex) {
							if (adapter.lastIndex == adapter.playingSoundIndex) {
								adapter.isSoundPlaying = false;
								stopPlayback();
							}
						} else {
							stopPlayback();
							startPlayback(result);
							adapter.isSoundPlaying = true;
							adapter.lastIndex = adapter.playingSoundIndex;
						}

						adapter.notifyDataSetChanged();
					}
				}
				break;
			// After clearing the adapter state, a SOUND_PLAY_STATE broadcast with tag 2 tells
			// other receivers that playback ended.
			case 25://语音播放结束
				if (adapter != null) {
					adapter.isSoundPlaying = false;
					adapter.notifyDataSetChanged();
				}
				stopPlayback();

                Intent intent = new Intent(IntentActions.SOUND_PLAY_STATE);
                intent.putExtra("event_tag", 2);
                ApplicationBase.instance.sendBroadcast(intent);
				break;
			case 26:
				if (adapter != null) {
					adapter.isSoundPlaying = true;
					adapter.notifyDataSetChanged();
				}
				break;
			// Negative view types are ignored.
			case 2022:
				int viewType = msg.arg1;
				if (viewType >= 0 && adapter != null) {
					adapter.setVideoMode(viewType);
					adapter.notifyDataSetChanged();
				}
				break;
			}

		}
	};

	/**
	 * 切换列表
	 * 
	 * @param state
	 *            0-正常列表 1-锁定列表
	 */
	private void switchLockView(int state) {
		// State 0 shows the list and hides the lock view; any other value does the reverse and
		// renders lockMessage.
		if (listView == null) {
			listView = getListView();
		}

		if (state == 0) {
			if (refreshableView != null) {
				refreshableView.setVisibility(View.GONE);
			}
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (refreshableView != null) {
				refreshableView.setVisibility(View.VISIBLE);
			}

			// With an empty message the old text stays. Face and tag spans are built, URL spans
			// are stripped, and the link movement method keeps the remaining spans clickable.
			if (StringUtils.isNotNullString(lockMessage)) {
				Spanned spanned = FaceUtil.toFaceSpanned(lockMessage, null, true, null, new AppTagHandler(getActivity()));
				if (limitText != null) {
					limitText.setText(spanned);
					ImageUtils.stripUrlSpansInPlace(getActivity(), limitText);
					// 可点击
					limitText.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}
	}

	/**
	 * 更新状态
	 *
	 * @param is_lock -1 无锁定信息 0 正常 1锁定
     */
	private void updateLockState(int is_lock){
		// -1 (no lock data) only ends the refresh indicator, 0 and 1 set the lock state and switch
		// views, and values of 2 or more do nothing.
		if (-1 == is_lock) {
			if (refreshableView != null) {
				refreshableView.stopRefresh();
			}
		} else if (is_lock < 2) {

			locked = is_lock == 1;

			switchLockView(locked ? 1 : 0);

			if (refreshableView != null) {
				refreshableView.stopRefresh();
			}
		}
	}

	/**
	 * 播放语音
	 *
	 * @param path 本地音频路径
	 */
	public void startPlayback(String path) {
		// Does nothing without a player. The first speaker choice follows the earpiece preference.
		if (audioPlayer != null) {
			if (!ChatStateManager.getInstance().isEarpieceMode()) {
				audioPlayer.setSpeakerOn(true);
			} else {
				audioPlayer.setSpeakerOn(false);
			}
			SoundManager player = audioPlayer;
			player.listener = playbackListener;
			player.playFile(path);
			// Covering the sensor routes sound to the earpiece, and uncovering it restores the
			// earpiece preference.
			ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.SensorListener() {
				@Override
				public void onNear() {
					audioPlayer.setSpeakerOn(false);
				}

				@Override
				public void onFar() {
					if (!ChatStateManager.getInstance().isEarpieceMode()) {
						audioPlayer.setSpeakerOn(true);
					} else {
						audioPlayer.setSpeakerOn(false);
					}
				}
			});
			// The speaker is forced off after the listener is set and before the proximity lock is
			// taken. Later sensor events set the output again.
			audioPlayer.setSpeakerOn(false);
			ProximityWakeLockManager.getInstance().acquire();
			((BaseFragmentActivity)getActivity()).registerHeadsetReceiver();
			audioPlayer.setPlayer(true);
		}
	}

	/**
	 * 收到点赞广播后刷新列表
	 */
	private void applyPraise(BlogEntity blogEntity, int index, ImageView imgFavorite) {
		// Bumps the count on the entity from the broadcast, not on the list's own row, for example
		// "4" becomes "5", then stores it at index. An invalid index is caught and only printed.
		if (blogEntity != null) {
			int parseInt = StringUtils.parseIntOrZero(blogEntity.getPraises());
			blogEntity.setIs_praise("1");
			blogEntity.setPraises(String.valueOf(parseInt + 1));
			if (blogs != null) {
				try {
					blogs.set(index, blogEntity);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (imgFavorite != null) {
			showPraiseAnimation(imgFavorite);
		}
	}

	/**
	 * 页面显示或隐藏
	 *
	 * @param isFirstLaunchApp 首次启动app
	 * @param isVisibleToUser  是否显示
	 */
	@Override
	public void onVisibilityChanged(boolean isFirstLaunchApp, boolean isVisibleToUser) {


		// On becoming visible, the load-more listener is attached again and the remembered pull
		// mode is applied. With BOTH, any refresh still showing is ended first.
		if (isVisibleToUser) {
				listView = getListView();

			if (listView != null) {
				listView.setOnLastItemVisibleListener(loadMoreListener);
				if (pullMode == PullToRefreshBase.Mode.BOTH) {
					listView.onRefreshComplete();
				}
				listView.setMode(pullMode);
			}
		}
		//首次启动app 显示，获取记录
		if (isFirstLaunchApp) {
			if (isVisibleToUser) {
				if (typename != null && typename.equals("follow")) {
					sendNewFollowBroadcast();
				}
				genderByType.put(typename, gender);
			}
			offset = 0;
			boolean hasLoaded = false;

			// Same key that blogListCallback writes when it stores a first page.
			String dynamicMyListString = AppPrefs.getString(CommonUtils.newBuilderOne("dynamiclist_").append(typename).toString(), "");
			List<BlogEntity> tempBlogs = null;

			if (!"".equals(dynamicMyListString)) {

				tempBlogs = ImageLoaderHelper.gson.fromJson(dynamicMyListString, new BlogListTypeToken(this).getType());
				hasLoaded = tempBlogs != null && !tempBlogs.isEmpty();
			}

			if (hasLoaded) {
				invalidateAdapter();
				if (blogs != null) {
					blogs.addAll(tempBlogs);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			requestBlogs(2);
		} else if (isVisibleToUser && !loadingMore) {
			offset = 0;
			requestBlogs(5);
			loadingMore = true;
		}

	}

	/**
	 * 点赞成功后刷新列表
	 * @param blogEntity
	 * @param index
	 * @param imgFavorite
     */
	private void refreshPraise(BlogEntity blogEntity, int index, ImageView imgFavorite) {
		// Runs after the server confirms the praise. The set call has no catch, so index must be a
		// valid row.
		if (blogEntity != null) {
			int parseInt = StringUtils.parseIntOrZero(blogEntity.getPraises());
			blogEntity.setIs_praise("1");
			blogEntity.setPraises(String.valueOf(parseInt + 1));
			if (blogs != null) {
				blogs.set(index, blogEntity);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		if (imgFavorite != null) {
			showPraiseAnimation(imgFavorite);
		}

	}

	/**
	 * 获取动态列表，type 为请求来源
	 * offset 按 pageSize 递增分页
	 */
	void requestBlogs(int type) {
		// Records the current gender for this type, then reads the stored preference again so a
		// filter change saved elsewhere is used.
		if (genderByType != null && StringUtils.isNotNullString(typename) && StringUtils.isNotNullString(gender)) {
			genderByType.put(typename, gender);
		}
		//获取全局配置性别
		gender = SharePreferenceHelp.getInstance(getActivity()).getStringValue("main_list_gender", gender);
		// Arguments in order: user id, type, gender, offset, page size, extra; userId and
		// listExtra are never reassigned in this class. The callback compares a "getIndex" value
		// with "5" and "7", the same codes used as types here.
		new RequestTask(blogListCallback, String.valueOf(type)).execute(userId, typename, SharePreferenceHelp.getInstance(getActivity()).getStringValue("main_list_gender", gender), String.valueOf(offset), String.valueOf(pageSize), listExtra);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at offset 0 (type 8).
		sendNewFollowBroadcast();
		offset = 0;
		requestBlogs(8);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the current offset, so it requests the next page (type 7).
		requestBlogs(7);
	}

	private DataCallback blogListCallback = new DataCallback() {

		@Override
		public void onResult(int serial, Map<String, Object> resultMap) {

			// Only serial 0 is handled.
			if (serial == 0) {
				String result = (String) resultMap.get("resultStr");
				List<BlogEntity> tempBlogs = null;
				if (StringUtils.isNotNullString(result)) {

					try {
						JSONObject jsonObject = new JSONObject(result);
						// Lock state is handled before the rows, so it still updates when the list
						// part fails to parse.
						handleLockStatus(jsonObject);

						String resultList = jsonObject.optString("data");
						tempBlogs = ImageLoaderHelper.gson.fromJson(resultList, new TypeToken<List<BlogEntity>>() {}.getType());
						if (tempBlogs != null && tempBlogs.size() > 0) {

							// The adapter is invalidated before the shared list changes and
							// notified after it.
							if (adapter != null) {
								adapter.notifyDataSetInvalidated();
							}

							// At offset 0 the rows replace the list and the raw data string is
							// cached for the next first display; later pages are appended. For
							// example, a full page at offset 0 moves offset to 20, and the next
							// pull-up asks for 20 to 40.
							if (offset == 0) {
								blogs.clear();
								blogs.addAll(tempBlogs);
								AppPrefs.putString("dynamiclist_" + typename, resultList);
							} else {
								blogs.addAll(tempBlogs);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							offset += pageSize;
						} else {
							// An empty reply at offset 0 clears the list and still advances
							// offset; an empty later page leaves offset unchanged.
							if (offset == 0) {
								if (adapter != null) {
									adapter.notifyDataSetInvalidated();
								}
								if (blogs != null) {
									blogs.clear();
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								offset += pageSize;
							}
						}

					} catch (Exception e) {
						// Parse errors are only logged; the list keeps what it had.
						AppLogs.error(CommonUtils.newBuilderOne("===bloglist=====e==").append(e.getMessage()).toString());
					}

				} else {
					// An empty response is treated as having no lock data (-1), which only ends
					// the refresh indicator.
					handleLockStatus(null);
					ToastUtil.showToast(ResourceUtils.formatResString(R.string.loading_failed, 1));
				}


				PullToRefreshListView.K = 2;
				if (listView == null) {
					listView = getListView();
				}

				if (listView != null) {

					String aclass = (String) resultMap.get("getIndex");
					// When an automatic reload or a pull-up returns no rows, refresh ends at once,
					// only pull-down stays allowed and auto-loading stops. Otherwise the indicator
					// is closed after one second.
					if (StringUtils.isNotNullString(aclass) && ("5".equals(aclass) || "7".equals(aclass)) && (tempBlogs == null || tempBlogs.size() == 0)) {
						// 5、7 请求没有数据时停止加载更多
						listView.onRefreshComplete();
						pullMode = PullToRefreshBase.Mode.PULL_FROM_START;
						listView.setOnLastItemVisibleListener(null);
					} else {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.onRefreshComplete();
							}
						}, 1000L);
					}

					// Any page with rows enables both directions again and restores auto-loading.
					if (tempBlogs != null && tempBlogs.size() > 0) {
						pullMode = PullToRefreshBase.Mode.BOTH;
						listView.setOnLastItemVisibleListener(loadMoreListener);
					}
					listView.setMode(pullMode);
				}

				// Saves the time of this refresh under the per-type key.
				AppPrefs.putLong(CommonUtils.newBuilderOne("dynamic_time_").append(typename).toString(), System.currentTimeMillis());//同步本地记录刷新时间

				// Cleared whether or not the request worked, so the next visibility change can
				// reload.
				loadingMore = false;
			}
		}
	};

	/**
	 * 处理锁定状态
	 *
	 * @param responseObject
	 */
	private void handleLockStatus(JSONObject responseObject) {
		// A non-empty is_lock is saved, along with lock_msg when that is non-empty; "1" sends lock
		// state 1 and anything else 0. An empty is_lock sends 0 with an empty message, and a
		// missing key or null object sends -1.
		if (responseObject != null && responseObject.has("is_lock")) {

			String is_lock = responseObject.optString("is_lock");

			if (StringUtils.isNotNullString(is_lock)) {
				SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("is_lock_user", is_lock);
				lockMessage = responseObject.optString("lock_msg");
				if (StringUtils.isNotNullString(lockMessage)) {
					SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("is_lock_msg_dynamic", lockMessage);
				}
				if (is_lock != null && "1".equals(is_lock)) {
					sendLockMessage(1, lockMessage);//锁定
				}else {
					sendLockMessage(0, lockMessage);
				}
			} else {
				lockMessage = "";
				sendLockMessage(0, lockMessage);//正常
			}
		} else {
			lockMessage = "";
			sendLockMessage(-1, null);//没数据
		}
	}

	/**
	 * Posting to uiHandler means switchLockView runs on the handler's looper, whatever thread the
	 * reply came in on.
	 */
	private void sendLockMessage(int status, String message){
		Message msg = new Message();
		msg.what = 27;
		msg.arg1 = status;
		msg.obj = message;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 点赞
	 * 
	 * @param blogEntity
	 * @param index
	 * @param imgFavorite
	 */
	private void praiseBlog(final BlogEntity blogEntity, final int index, final ImageView imgFavorite) {

		// Posts blog_id with the app's common request headers. errno 0 updates the row and plays
		// the animation; any other errno shows the server's msg through message 2. Network errors
		// only go to getHttpErrorCode.
		RequestParams params = new RequestParams(CommonUtils.appendOneS(CommonUtils.newBuilderOne("https://blognew."), "/blog_praises.php"));
		HttpNet.applyRequestHeaders(params);
		params.addBodyParameter("blog_id", blogEntity.getId());

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {

				if (StringUtils.isNotNullString(result)) {
					JSONObject responseObject = AppPrefs.parseJsonObject(result, false);

					if (responseObject != null) {

						if (responseObject.optInt("errno") == 0) {// 点赞成功
							refreshPraise(blogEntity, index, imgFavorite);
						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = responseObject.optString("msg");
							uiHandler.sendMessage(msg);
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				HttpNet.getHttpErrorCode(ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 点赞动画
	 * 
	 * @param imgFavorite
	 */
	private void showPraiseAnimation(ImageView imgFavorite) {
		// The animation is run on the UI thread, because this method is also reached from the
		// network callback.
		if (imgFavorite != null) {
			getActivity().runOnUiThread(new ShowAnimationRunnable(this, imgFavorite));
		}
	}

	public void openBlogMedia(final BlogEntity blogEntity, final Handler handler, final int callType) {

		// A post counts as video when it has a non-empty video URL. Playback then needs at least
		// one picture, whose large image is passed along.
		boolean isVideo = blogEntity != null && StringUtils.isNotNullString(blogEntity.getVideo_url());

		if (isVideo == true) {
			// A saved local copy is preferred over the remote URL.
			final String localVideoList = AppPrefs.getBlogVideoPath(blogEntity.getId());

			if (StringUtils.isNotNullString(localVideoList)) {
				AppPrefs.playVideo(getActivity(), localVideoList, blogEntity.getId(), 1, blogEntity.getPictures().get(0).getLarge());
			} else {
				AppPrefs.playVideo(getActivity(), blogEntity.getVideo_url(), blogEntity.getId(), 1, blogEntity.getPictures().get(0).getLarge());
			}
		} else {
			// A cached audio path is sent straight to the handler as message 2023 with arg1 0 and
			// arg2 2, which starts or toggles playback.
			final String localAudioList = AppPrefs.getBlogAudioPath(blogEntity.getId());
			if (!StringUtils.isNullString(localAudioList)) {
				Message message = Message.obtain();
				message.what = 2023;
				message.obj = localAudioList;
				message.arg1 = isVideo == true ? 1 : 0;
				message.arg2 = 2;
				handler.sendMessage(message);
			} else {
				// callType is the row position from model 106. Only -1 takes the video download
				// path, which saves into the video folder and records playingBlogId for the 2023
				// handler.
				if (callType == -1) {
					if (!StringUtils.isNullString(blogEntity.getVideo_url())) {
						if (callType != adapter.selectedIndex)
							adapter.selectedIndex = callType;
						String fileName = MediaManager.getFileName(blogEntity.getVideo_url());
						String savedPath = CommonUtils.appendThreeB(new StringBuilder(), StorageUtils2.videoDir, "/", fileName);
						playingBlogId = blogEntity.getId();
						DownloadTask videoTask = new DownloadTask(blogEntity.getVideo_url(), uiHandler);
						videoTask.setUrl(blogEntity.getVideo_url());
						videoTask.setSavePath(savedPath);
						videoTask.setType(isVideo == true ? 1 : 0);
						videoTask.start();
					}
				} else if (!StringUtils.isNullString(blogEntity.getSound())) {
					// Otherwise the sound file is downloaded into the audio folder, keeping its
					// file name from the URL, and handled by SoundDownloadCallback.
					String fileName = MediaManager.getFileName(blogEntity.getSound());
					String savePath = CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.audioDir, "/");
					HttpClient.download(blogEntity.getSound(), savePath, fileName, new SoundDownloadCallback(this, blogEntity, isVideo ? 1 : 0));
				}
			}
		}
	}

}
