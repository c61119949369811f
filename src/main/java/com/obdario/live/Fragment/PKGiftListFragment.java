/*
 * Lets the host pick either a PK gift or a PK time limit, depending on mode when the view is
 * built. In gift mode it first shows a per-user list cached in AppPrefs, then pages fresh data
 * through GetSixParamTask; onResult refreshes the list and rewrites the cache. In time mode it
 * shows a time adapter, reports the tapped entry to the callback with event 1005 and stores it in
 * the static selectedTime. Both modes also build and show an OptionsPickerView inside the
 * fragment's container.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveAdapterConfig;
import com.obdario.live.adapter.PKTimeAdapter;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.task2.GetSixParamTask;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 说明:直播间PK礼物选择页
 */
public class PKGiftListFragment extends BaseFragment implements DataCallback{

    private TextView                                  titleText;
    private PullToRefreshListView                     listView;
    private FrameLayout container;
    private EventCallback                             callback;
    private LiveAdapterConfig                         giftAdapter;
    private PKTimeAdapter                             timeAdapter;
    /**
     * When true, loadGifts skips the request and only ends the refresh indicator.
     */
    private boolean                                   isLoading = false;
    /**
     * Sent as the first request parameter. At 0 the next result replaces the list; at any higher
     * value the result is appended.
     */
    private int                                  page      = 0;
    private int                                  pageSize  = 20;
    /**
     * The same list object is handed to giftAdapter and to the gift picker.
     */
    private LinkedList<PKGiftEntity> giftList  = new LinkedList<>();
    private int                                  mode      = 0;//0：主播选择礼物 1:主播选择pk时间

    /**
     * Static, so the last time picked in any instance is visible to other code for the life of the
     * process; it starts at the 20-minute entry.
     */
    public static String selectedTime = "20分钟";

    /**
     * With page 0 and pageSize 20 the task gets {"0","20"}, and the reply comes back through
     * onResult.
     */
    private void loadGifts() {
        if (!isLoading) {

            new GetSixParamTask(this).executeTask(new String[]{page+"",pageSize+""});

        } else {
            // Ends the refresh indicator after 200 ms without sending a request, so a pull made
            // while loading does not leave it spinning.
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 200);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_live_pk_gift_list, container, false);
        titleText = contentView.findViewById(R.id.tv_gift_title);
        listView = contentView.findViewById(R.id.plv_gift_list);
        this.container = contentView.findViewById(R.id.fl_container);
        if (mode==0){
            titleText.setText("选择pk礼物");
            // BOTH enables pull-down to reload from page 0 and pull-up to fetch the next page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadGifts();
                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Resetting to 0 makes the next onResult clear giftList before adding the new
                    // items.
                    page = 0;
                    loadGifts();
                }
            });
            // The adapter receives the callback value held at this moment.
            giftAdapter = new LiveAdapterConfig(getActivity(), giftList,callback);
            listView.setAdapter(giftAdapter);

            // The cache key joins the logged-in user id with a fixed suffix, the same key onResult
            // writes, so each user first sees their own last list.
            String listStr = AppPrefs.getString(ApplicationBase.getUserLoginInfo().getUserid() + "_asynctask_pk_list", "");
            if (!StringUtils.isNullString(listStr)) {
                LinkedList<PKGiftEntity> list = new JsonParser().parsePKGiftList(listStr);
                if (null != list && list.size() > 0) {
                    // On first creation page is still 0, so the cached items replace any old
                    // contents.
                    if (page > 0) {
                        giftList.addAll(list);
                    } else {
                        giftList.clear();
                        giftList.addAll(list);
                    }
                    giftAdapter.notifyDataSetChanged();
                }
            }
            // Requests fresh data even after showing the cache; the reply overwrites both the list
            // and the cache.
            loadGifts();

            com.bigkoo.pickerview.OptionsPickerView.Builder alertBuilder = new com.bigkoo.pickerview.OptionsPickerView.Builder(getActivity(), new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                }
            });
            alertBuilder.setSubmitText("确定");
            alertBuilder.setCancelText("取消");
            alertBuilder.setSubCalSize(18);
            alertBuilder.setTitleColor(0xFF000000);
            alertBuilder.setSubmitColor(0xFF0000FF);
            alertBuilder.setCancelColor(0xFF0000FF);
            alertBuilder.setTitleBgColor(0xFFF3F3F3);
            alertBuilder.setBgColor(0xFFFFFFFF);
            alertBuilder.setContentTextSize(18);
            // The picker is drawn inside fl_container rather than as a dialog, and tapping outside
            // it dismisses it.
            alertBuilder.setDecorView(this.container);
            alertBuilder.isCenterLabel(false);
            alertBuilder.setCyclic(false, false, false);
            alertBuilder.setOutSideCancelable(true);
            alertBuilder.isDialog(false);
            com.bigkoo.pickerview.OptionsPickerView alertSelect = new com.bigkoo.pickerview.OptionsPickerView<>(alertBuilder);
            alertSelect.setPicker(giftList);
            alertSelect.show();
        }else if (mode==1){
            titleText.setText("选择pk时限");
            // Time mode has no paging, so pulling is turned off.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            timeAdapter=new PKTimeAdapter(getActivity());
            listView.setAdapter(timeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions are shifted down by one before reading the adapter: position 0 is
                    // ignored, and position 3 reads item 2.
                    int i = position - 1;
                    if (i < 0) return;
                    String item = timeAdapter.getItem(i);
                    if (null!=callback){
                        // The callback is optional; selectedTime is updated whether or not a
                        // callback is set.
                        callback.onEvent(1005,item );
                    }
                    selectedTime = item;
                }
            });


            //条件选择器
            com.bigkoo.pickerview.OptionsPickerView.Builder veritificationBuilder = new com.bigkoo.pickerview.OptionsPickerView.Builder(getActivity(), new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置

                }
            });
            veritificationBuilder.setLayoutRes(R.layout.pk_custom_selector, new com.bigkoo.pickerview.listener.CustomListener() {
                @Override
                public void customLayout(View v) {

                }
            });
            // These six fixed choices feed only this picker and are separate from the entries
            // timeAdapter supplies.
            List<String> timeList = new ArrayList<>();
            timeList.add("10分钟");
            timeList.add("20分钟");
            timeList.add("30分钟");
            timeList.add("60分钟");
            timeList.add("90分钟");
            timeList.add("120分钟");
            veritificationBuilder.isCenterLabel(false);
            veritificationBuilder.setCyclic(false, false, false);
            // Unlike the gift picker, this one is not dismissed by tapping outside it, and it uses
            // the pk_custom_selector layout.
            veritificationBuilder.setOutSideCancelable(false);
            veritificationBuilder.isDialog(false);
            com.bigkoo.pickerview.OptionsPickerView veritificationSelect = new com.bigkoo.pickerview.OptionsPickerView<>(veritificationBuilder);
            veritificationSelect.setPicker(timeList);
            veritificationSelect.show();
        }



        return contentView;
    }

    @Override
    public void onResult(int actionId, Map<String, Object> dataMap) {
        // Returns early once the fragment is detached, so a late reply touches no views or
        // adapter.
        if (getActivity()==null){
            return;
        }
        if (101 == actionId) {
            String gifts = (String) dataMap.get("resultStr");
            if (!StringUtils.isNullString(gifts)) {
                // Any non-empty reply is cached before parsing, even one that parses to no items.
                AppPrefs.putString(ApplicationBase.getUserLoginInfo().getUserid() + "_asynctask_pk_list", gifts);
                LinkedList<PKGiftEntity> liveGifts = new JsonParser().parsePKGiftList(gifts);
                if (null != liveGifts && liveGifts.size() > 0) {

                    if (page > 0) {
                        giftList.addAll(liveGifts);
                    } else {
                        giftList.clear();
                        giftList.addAll(liveGifts);
                    }
                    giftAdapter.notifyDataSetChanged();
                }
                // Grows by 20 per non-empty reply, matching pageSize: 0, then 20, then 40, so each
                // pull-up asks for the next block. It still grows when the parsed list is empty.
                page += 20;
            }
            isLoading = false;
        }
        // Runs for any reply received while attached, whatever its actionId, so the pull indicator
        // stops once a reply arrives.
        listView.onRefreshComplete();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onRefresh() {

    }
}
