/*
 * A page starts loading when it first becomes visible with an empty list. loadUsers then runs one
 * of two tasks: SearchUserListTask with the search filters as a map, or NearbySearchTask with
 * gender, location and paging values, whose answer comes back through onResult. Both paths end in
 * showUsers, which clears the loading flag, parses the body with UserParser and advances
 * pageNumber and nextPageToken. Voice signatures play through one MediaPlayer at a time, and the
 * adapter's selectedPosition and signsoundPlaying fields mark the playing row.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.asynctask.NearbySearchTask;
import com.obdario.nearby.asynctask.SearchUserListTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.nearby.view.fragment.BaseNearbyUserFragment;
import com.obdario.server.parser.UserParser;
import com.ms.rensavio.R;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 附近的人列表 (one page of the nearby list, or the search results). Arguments: "KEY_TYPE" the list
 * type sent as the tag filter, "KEY_BOOLEAN" true for search results with the filters under
 * "KEY_DATA". Pull to refresh reloads the first page, scrolling to the end loads the next page.
 * Event 1000 (tab tapped again) refreshes, 1002 clears the loading flag a second later.
 */
public class NearByUserFragment extends BaseNearbyUserFragment implements DataCallback, EventCallback {

    /**
     * Passed to NearbySearchTask as its operation type and matched in onResult to route the answer
     * to showUsers.
     */
    private static final int REQUEST_NEARBY = 1;
    /**
     * onResult treats operation type 111 as a greeting answer and only redraws the list.
     */
    private static final int REQUEST_ACCOST = 111;
    /**
     * Used both as the page size and as the offset step: with pageNumber 2 the nearby request asks
     * from offset 40.
     */
    private static final int PAGE_SIZE = 20;

    public boolean isLoadingData = false;
    public boolean isVisibleToUser = false;
    /**
     * Every pending post on this handler is removed in onDestroy.
     */
    public Handler playHandler = new Handler(Looper.getMainLooper());

    private final List<UserBaseInfo> users = new ArrayList<>();
    private final UserParser parser = new UserParser();
    private Observable<EventMsg> eventObservable;
    private String listType = "";
    /**
     * Counts the non-empty pages added since the last refresh; 0 means the next answer replaces
     * the list.
     */
    private int pageNumber = 0;
    /**
     * The token parsed from the last non-empty page; it is sent with the next nearby request and
     * reset on refresh.
     */
    private String nextPageToken = "";
    private MediaPlayer signSoundPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = StringUtils.emptyIfNull(getArguments().getString("KEY_TYPE"));
        }
        // Subscribes under the class name; onDestroy unregisters with that same name and
        // observable.
        eventObservable = RxEventBus.getInstance().subscribe(NearByUserFragment.class.getName());
        eventObservable.subscribe(new EventMsgConsumer(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is created only once per fragment and shares the users list, so a view
        // recreated later reuses it.
        if (nearbyAdapter == null) {
            nearbyAdapter = new NearByNewListAdapter(R.layout.item_nearby_userinfo, users, null, this);
            nearbyAdapter.setListType(listType);
            nearbyAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(nearbyAdapter);
            // Search results are not pulled to refresh.
            refreshLayout.setEnableRefresh(isRefreshEnabled);
        }
        return view;
    }

    @Override
    public void onLazyLoadVisible() {
        isVisibleToUser = true;
        // Loads only while the list is empty and no request is out, so switching back to a filled
        // page does not reload it.
        if (users.isEmpty() && !isLoadingData) {
            loadUsers(true);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        isVisibleToUser = false;
        // Voice playback stops when the page is hidden.
        stopSignSound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSignSound();
        playHandler.removeCallbacksAndMessages(null);
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(NearByUserFragment.class.getName(), eventObservable);
            eventObservable = null;
        }
    }

    public void setLoading(boolean loading) {
        this.isLoadingData = loading;
    }

    /** onRefresh: reloads the first page. */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadUsers(true);
    }

    /** onLoadMore: loads the next page. */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadUsers(false);
    }

    /**
     * Loads a page: the first one when refresh is true. Nearby lists ask for people around the
     * stored location with the saved filters; search results ask with the chosen filters.
     */
    public void loadUsers(boolean refresh) {
        // Calls made while a request is out are dropped, not queued; showUsers clears the flag.
        if (isLoadingData) {
            return;
        }
        setLoading(true);
        if (refresh) {
            // Resetting the paging before the request makes showUsers see pageNumber 0 and clear
            // the list.
            pageNumber = 0;
            nextPageToken = "";
        }
        if (isFromSearch) {
            Map<String, Object> conditions = new HashMap<>();
            if (searchParams != null) {
                for (SearchParameterEntity parameter : searchParams) {
                    // Entries that are null or have an empty key are skipped, and a null value is
                    // sent as "".
                    if (parameter != null && !StringUtils.isNullString(parameter.getKey())) {
                        conditions.put(parameter.getKey(), StringUtils.emptyIfNull(parameter.getValue()));
                    }
                }
            }
            new SearchUserListTask(new TaskCallback<SearchUserListResult>() {
                @Override
                public void onSuccess(SearchUserListResult result) {
                    String body = result == null || result.maps == null ? null : result.maps.get("resultStr");
                    showUsers(body);
                }

                @Override
                public void onError2(NetResult result) {
                    showUsers(null);
                }
            }, conditions, PAGE_SIZE, pageNumber + 1, "").execute(new String[0]);
            return;
        }
        Double[] location = ApplicationBase.getLocation();
        String gender = ApplicationBase.getUserLoginInfo() == null ? "" : StringUtils.emptyIfNull(ApplicationBase.getUserLoginInfo().getGender());
        new NearbySearchTask(this, REQUEST_NEARBY, ApplicationBase.currentCity, listType, "", "", "", "", "", "", "", "")
                .executeTask(new String[]{gender, String.valueOf(location[1]), String.valueOf(location[0]),
                        String.valueOf(pageNumber * PAGE_SIZE), String.valueOf(PAGE_SIZE), nextPageToken, "", "", listType, "list"});
    }

    /**
     * Shows a page from the server's answer. A first page replaces the list; an empty page ends
     * loading more. A null answer keeps what is shown.
     */
    void showUsers(String body) {
        // The flag is cleared first, so an empty or failed answer still allows the next load.
        setLoading(false);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // A missing body only ends the refresh and load-more animations; the list stays as it is.
        if (StringUtils.isNullString(body)) {
            return;
        }
        ArrayList<UserBaseInfo> page = parser.parseUsers(body);
        if (pageNumber == 0) {
            users.clear();
        }
        // An empty or null page leaves pageNumber and the token unchanged, so the next load-more
        // asks for the same offset again.
        if (page != null && !page.isEmpty()) {
            users.addAll(page);
            nextPageToken = StringUtils.emptyIfNull(parser.parseNextToken(body));
            pageNumber++;
        }
        if (nearbyAdapter != null) {
            nearbyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(int operType, Map<String, Object> data) {
        if (operType == REQUEST_NEARBY) {
            showUsers(data == null ? null : (String) data.get("resultStr"));
        } else if (operType == REQUEST_ACCOST) {
            if (nearbyAdapter != null) {
                nearbyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= users.size()) {
            return;
        }
        UserBaseInfo info = users.get(position);
        if (info == null || StringUtils.isNullString(info.getUserid())) {
            return;
        }
        // UserActionRunnable runs on its own new thread, and the detail screen opens without
        // waiting for it.
        new Thread(new UserActionRunnable(this, info, "nearlist", listType, "")).start();
        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("userid", info.getUserid());
        intent.putExtra("comefrom", "nearlist");
        startActivity(intent);
    }

    /**
     * 1: the greeting icon of a row was tapped; the greeting is asked for that user.
     */
    @Override
    public void onEvent(int event_code, Object data) {
        if (event_code == 1 && data instanceof UserBaseInfo) {
            UserBaseInfo info = (UserBaseInfo) data;
            // The user id is the task's first argument; the other three are sent empty.
            new AccostInfoTask(this, info).start(new String[]{StringUtils.emptyIfNull(info.getUserid()), "", "", ""});
        }
    }

    /**
     * 100 plays the row's voice signature, 101 stops it, 102 redraws a row after a greeting.
     */
    @Override
    public void onEventDetail(int event_code, Object param1, Object param2, Object param3) {
        if (event_code == 100 && param1 instanceof UserBaseInfo && param2 instanceof Integer) {
            playSignSound((UserBaseInfo) param1, (Integer) param2);
        } else if (event_code == 101) {
            stopSignSound();
        } else if (event_code == 102 && nearbyAdapter != null) {
            nearbyAdapter.notifyDataSetChanged();
        }
    }

    private void playSignSound(UserBaseInfo info, int position) {
        // Stopping first releases any earlier player, so at most one plays at a time.
        stopSignSound();
        String url = info.getSignsound();
        if (StringUtils.isNullString(url)) {
            return;
        }
        // The row is marked as playing before preparation, so it shows the playing state even
        // while the audio loads.
        nearbyAdapter.selectedPosition = position;
        nearbyAdapter.signsoundPlaying = true;
        nearbyAdapter.notifyDataSetChanged();
        try {
            signSoundPlayer = new MediaPlayer();
            signSoundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            signSoundPlayer.setDataSource(url);
            // prepareAsync prepares without blocking; playback starts only in onPrepared, and
            // completion releases the player and clears the row's state.
            signSoundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            signSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSignSound();
                }
            });
            signSoundPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure during setup releases the player and clears the playing mark.
            stopSignSound();
        }
    }

    private void stopSignSound() {
        if (signSoundPlayer != null) {
            try {
                // Errors from release are ignored, and the field is set to null either way.
                signSoundPlayer.release();
            } catch (Exception ignored) {
            }
            signSoundPlayer = null;
        }
        // The list redraws only when the playing flag was set, so stopping with nothing playing
        // causes no redraw.
        if (nearbyAdapter != null && nearbyAdapter.signsoundPlaying) {
            nearbyAdapter.signsoundPlaying = false;
            nearbyAdapter.notifyDataSetChanged();
        }
    }
}
