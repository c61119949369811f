/*
 * Shows gift categories as tabs in a ViewPager, each tab a GiftGridFragment grid filled from gift
 * JSON cached in AppPrefs. onCreate copies the target (receiver, blog, room, index, title,
 * checkedAllType) from the intent into fields; the fragments read them back through a cast of
 * getActivity() when a gift is tapped, and open GiftDetailActivity. loadGiftTypes builds the tab
 * list from the cached type array at startup and again whenever the list-refresh broadcast
 * arrives. The coin balance is shown from cache first, then updated by JsonDataTask id 2 through
 * onResult and by the coin-update broadcast. onDestroy stores the current tab's type so the next
 * opening can preselect it.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.adapter.GiftShopAdapter;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.LoadingIndicator;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.JsonDataTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送礼物界面
 */
public class GiftShopActivity extends BaseFragmentActivity implements DataCallback {
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private TextView goldCoinText;
    /**
     * These empty initial values are replaced in onCreate by the intent extras, which are null
     * when the caller omits them.
     */
    private String receiverId = "";
    private String blogId = "";
    private String title="";
    /**
     * Copied into every tapped Gift through setIndexFrom before it is handed to
     * GiftDetailActivity.
     */
    private int index = 0;
    private String roomId = "";
    /**
     * Forwarded to GiftDetailActivity only on the path where roomId is set.
     */
    private String checkedAllType = ""; // 是否点击的查看全部
    /**
     * Shown in onCreate and hidden only after loadGiftTypes has parsed the cached type array.
     */
    private LoadingIndicator loadingDialog3;
    private GiftPagerAdapter pagerAdapter;

    /**
     * Each page's data object is a Map built by loadGiftTypes with a "type" key for the fragment
     * and a "name" key for the tab title.
     */
    private static class GiftPagerAdapter extends BaseFragmentPagerAdapter {

        public GiftPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int i, Object o) {
            return createGiftFragment((Map) o);
        }

        @Override
        public CharSequence getTitle2(int i, Object data) {
            return titleOf((Map) data);
        }

        /**
         * The type travels as the "gift_type" argument, which GiftGridFragment.onCreate reads
         * back.
         */
        public Fragment createGiftFragment(Map map) {
            Bundle bundle = new Bundle();
            bundle.putString("gift_type", (String) map.get("type"));
            return BasePagerFragment.newInstance(activity, GiftGridFragment.class, bundle, true);
        }

        public CharSequence titleOf(Map map) {
            return (CharSequence) map.get("name");
        }
    }

    /**
     * A four-column grid of one gift type; its adapter starts empty and is filled from cache the
     * first time the page becomes visible.
     */
    public static class GiftGridFragment extends BasePagerFragment implements AdapterView.OnItemClickListener {
        private String giftType;
        private GiftShopAdapter giftAdapter;

        @Override
        public void onVisibilityChanged(boolean isVisibleToUser, boolean isVisibleNow) {
            // Only the transition to visible matters: a filled adapter is just redrawn, while an
            // empty one triggers a read of the cache.
            if (isVisibleNow) {
                if (giftAdapter != null && !giftAdapter.isEmpty()) {
                    giftAdapter.notifyDataSetChanged();
                } else {
                    loadCachedGifts();
                }
            }
        }

        public void loadCachedGifts() {
            // The cache key is the type appended to a fixed prefix, e.g. type "hot" reads
            // "giftlist_hot".
            String json = AppPrefs.getString("giftlist_" + giftType, "");
            List<Gift> gifts = ImageLoaderHelper.gson.fromJson(json,
                    new TypeToken<List<Gift>>() {
                    }.getType());
            // When the parsed list is null or empty the adapter keeps what it had, so the grid
            // stays blank until a later visible transition finds data.
            if (gifts != null && !gifts.isEmpty()) {
                giftAdapter.setGifts(gifts);
                giftAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // Requires the arguments bundle set by createGiftFragment; a fragment created without
            // it would fail here.
            giftType = bundle.getString("gift_type");
            giftAdapter = new GiftShopAdapter(getActivity());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.common_gridview, container, false);

            GridView gifts = (GridView) rootView.findViewById(R.id.grid);
            gifts.setBackgroundColor(Color.parseColor("#f0f0f0"));

            int padding = getResources().getDimensionPixelSize(R.dimen.gift_grid_padding);
            gifts.setPadding(padding, padding, padding, padding);

            // Reserves five padding widths across the screen for four columns; e.g. screenWidth
            // 1080 and padding 20 give (1080 - 100) / 4 = 245 px per column.
            int columnWidth = (ApplicationBase.screenWidth - padding * 5) / 4;
            gifts.setColumnWidth(columnWidth);
            gifts.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.gift_grid_vertical_spacing));
            // Leftover width is spread into the gaps between columns instead of widening the
            // columns.
            gifts.setStretchMode(GridView.STRETCH_SPACING);

            gifts.setAdapter(giftAdapter);
            gifts.setOnItemClickListener(this);
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When isNullString holds for roomId, request 3000 carries the blog id and the newchat
            // flag; otherwise request 1000 carries the room id and checkedAllType.
            if (StringUtils.isNullString(((GiftShopActivity)getActivity()).roomId)) {
                Logger.debugBusinessReport(TAG, "送礼物", "点击礼物", false);
                Gift gift = (Gift) giftAdapter.getItem(position);
                // This changes the Gift object held by the adapter itself, before it is put into
                // the intent.
                gift.setIndexFrom(((GiftShopActivity) getActivity()).index);
                startActivityForResult(new Intent(getActivity(), GiftDetailActivity.class)
                        .putExtra("gift", gift).putExtra("from_newchat_giftshop", true)
                        .putExtra("receiver_id", ((GiftShopActivity) getActivity()).receiverId)
                        .putExtra("blog_id", ((GiftShopActivity) getActivity()).blogId), 3000);
            } else {
                Gift gift = (Gift) giftAdapter.getItem(position);
                gift.setIndexFrom(((GiftShopActivity) getActivity()).index);
                Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("receiver_id", ((GiftShopActivity) getActivity()).receiverId);
                intent.putExtra("room_id", ((GiftShopActivity) getActivity()).roomId);
                intent.putExtra("isCheckedAllType", ((GiftShopActivity) getActivity()).checkedAllType);
                startActivityForResult(intent, 1000);
            }
        }
    }

    /**
     * Tabs are built only when the cached string parses as a JSON array; on a parse failure
     * nothing changes and the loading indicator stays up. Entries that are not objects or have an
     * empty "key" are skipped, so tab positions count only kept entries. For the chosen tab, a
     * title match only skips the stored-key check for that same entry, so the last entry matching
     * either one wins; e.g. with tabs A (title match) then B (stored key), chosen ends as 1.
     */
    private void loadGiftTypes() {
        JSONArray types = null;
        try {
            types = new JSONArray(AppPrefs.getString("giftlist_type_array", ""));
        } catch (JSONException e1) {
        }
        if (types != null) {
            List<Map<String, String>> tabs = new ArrayList<Map<String, String>>();
            int chosen = 0;
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.optJSONObject(i);
                if (type != null) {
                    String giftkey = type.optString("key");
                    if (!"".equals(giftkey)) {
                        String giftname = type.optString("name");
                        Map<String, String> tab = new HashMap<String, String>();
                        tab.put("type", giftkey);
                        tab.put("name", giftname);
                        tabs.add(tab);
                        if (StringUtils.isNotNullString(title)){
                            if (title.equals(giftname)) {
                                chosen = tabs.size() - 1;
                                continue;
                            }
                        }
                        if (AppPrefs.getString("last_chosen_giftlist_type", "").equals(giftkey))
                            chosen = tabs.size() - 1;
                    }
                }
            }

            // The chosen position is passed to the adapter before its data is replaced, and the
            // adapter is then attached to the pager again.
            pagerAdapter.onPositionChanged(chosen);
            pagerAdapter.setData(tabs);
            viewPager.setAdapter(pagerAdapter);

            // Replaces the listener installed in onCreate with one that starts at the chosen
            // position.
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter, chosen));
            tabIndicator.notifyDataSetChanged();
            tabIndicator.setCurrentItem(chosen);

            loadingDialog3.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2000) {

        } else if (resultCode == 4000) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        receiverId = getIntent().getStringExtra("userId");
        blogId = getIntent().getStringExtra("blogId");
        index = getIntent().getIntExtra("index", 0);
        roomId = getIntent().getStringExtra("room_id");
        title = getIntent().getStringExtra("title");
        checkedAllType = getIntent().getStringExtra("isCheckedAllType");
        setContentView(R.layout.activity_giftshop);
        loadingDialog3 = new LoadingIndicator(this);
        loadingDialog3.show();
        findViewById(R.id.leftButton).setOnClickListener(clickListener);
        findViewById(R.id.charge_btn).setOnClickListener(clickListener);

        TextView my_wallet = (TextView) findViewById(R.id.account_tv1);
        Drawable mWalletIcon = getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        mWalletIcon.setBounds(0, 0, AppUtils.dpToPx(this, 18.0F), AppUtils.dpToPx(this, 18.0F));
        my_wallet.setCompoundDrawables(mWalletIcon,null, null, null);
        my_wallet.setCompoundDrawablePadding(AppUtils.dpToPx(this, 8.0F));

        goldCoinText = (TextView) findViewById(R.id.account_tv);
        // The cached coin count, or "0", is shown at once. Task id 2 then fetches a new value,
        // which onResult stores and displays.
        this.goldCoinText.setText(AppPrefs.getString("goldcoin", "0"));
        new JsonDataTask(this, 2).executeTask(new String[] { "goldcoin" });

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter starts with no pages; loadGiftTypes supplies the tabs.
        viewPager.setAdapter(pagerAdapter = new GiftPagerAdapter(this));
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        // A first listener with no start position; loadGiftTypes replaces it once tabs exist.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
        loadGiftTypes();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.fileDownCompleteNoticeGiftListRefresh);
        filter.addAction(IntentActions.updateCoinNumberAction);
        filter.addAction(IntentActions.giftShopCloseAction);
        // The receiver is registered before the service is started, so a broadcast sent after the
        // service starts is not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
        startService(new Intent(this, GetGiftListIntentService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when there are no tabs; otherwise the current page's "type" is stored and
        // loadGiftTypes compares it against each key on the next opening.
        if (pagerAdapter.getCount() > 0)
            AppPrefs.putString("last_chosen_giftlist_type",
                    (String) ((Map) pagerAdapter.getData(viewPager.getCurrentItem())).get("type"));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent gives a null action, which matches no branch and is ignored.
            final String action = (intent == null) ? null : intent.getAction();

            if (IntentActions.updateCoinNumberAction.equals(action)) {
                // The new balance is read back from AppPrefs, not from the broadcast's extras.
                goldCoinText.setText(AppPrefs.getString("goldcoin", "0"));
            } else if (IntentActions.fileDownCompleteNoticeGiftListRefresh.equals(action)) {
                loadGiftTypes();
            } else if (IntentActions.giftShopCloseAction.equals(action)) {
                GiftShopActivity.this.finish();
            }
        }
    };

    @Override
    public void onResult(int m, Map<String, Object> result) {
        // Only task id 2 is handled. A reply without "goldcoin" leaves the display unchanged, and
        // a JSONException is only printed.
        if (m == 2) {
            JSONObject jsonObject = (JSONObject) result.get("result");
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("goldcoin")) {
                        String goldcoin = jsonObject.getString("goldcoin");
                        // Stored so the next onCreate can show this value before its own request
                        // returns.
                        AppPrefs.putString("goldcoin", goldcoin);
                        goldCoinText.setText(goldcoin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The back button closes the shop and the charge button opens RechargeCoinsActivity on top of
     * it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.leftButton) {
                GiftShopActivity.this.finish();
            } else if (v.getId() == R.id.charge_btn) {
                Intent intent = new Intent(GiftShopActivity.this, RechargeCoinsActivity.class);
                startActivity(intent);
            }
        }
    };

}
