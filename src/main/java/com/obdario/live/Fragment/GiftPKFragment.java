/*
 * Builds the host-side screen for setting up a PK with an audience member: it shows both
 * participants, lets the host pick a theme, duration, punishment and punishment time from lists,
 * and starts the match. The option lists come from JSON cached under the "pkInit" preference key
 * and are re-read when a result with code 105 arrives. The gift list is cached per user, and its
 * first entry becomes the default gift when no gift id is selected. Pressing the PK button checks
 * the choices, then sendPkRequest sends a request whose code-100 result carries a room token; that
 * token goes to CapStreamingActivity and the activity then finishes. requestPkStatus uses the
 * connecting flag, mirrored into the activity, to keep one status request in flight, and a
 * successful code-104 result then calls sendPkRequest.
 */
package com.obdario.live.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.LiveAdapterConfig;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.utils.OptionPickerHelper;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.task2.GetSixParamTask;
import com.obdario.task2.PkInitTask;
import com.obdario.task2.SingleRequestTask;
import com.obdario.task2.SixParamRequestTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.text.CommonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every background task created here is given this fragment and reports back through onResult,
 * where an integer code tells the results apart; taps on the setting rows, the member avatar and
 * the PK button all arrive in onClick.
 */
public class GiftPKFragment extends BaseFragment implements DataCallback, View.OnClickListener {
    private LinearLayout pkThemeLayout;
    private LinearLayout pkTimeLayout;
    private LinearLayout punishLayout;
    private LinearLayout punishTimeLayout;
    private LinearLayout giftLayout;
    private Button pkButton;

    private ImageView anchorAvatar;
    private ImageView viceAnchorAvatar;

    private TextView anchorNickname;
    private TextView viceAnchorNickname;
    private TextView pkTimeText;
    private TextView pkThemeText;
    private TextView punishText;
    private TextView punishTimeText;

    /**
     * Built in onCreate, so it is null until then; onCreateView and refreshViceAnchorView use it
     * for both avatars.
     */
    private DisplayImageOptions imageOptions = null;

    //pk时间
    private String pkTime = "20";
    /**
     * Choices for the PK time picker; null until loadPkInitConfig parses "pktimes", and while null
     * or empty, taps on the time row are ignored; pkTime keeps its default "20" until then.
     */
    private List<String> pkTimeList;
    //惩罚
    private String pkPunishment = "脸上贴纸条";
    /**
     * Filled from "punishs"; its first entry replaces the default punishment above.
     */
    private List<String> punishList;
    //惩罚时限
    private String punishTime = "1";
    /**
     * Filled from "punishtimes"; an entry equal to "无" is shown without the minutes unit.
     */
    private List<String> punishTimeList;
    //主题
    private String pkTheme = "比谁身材好";
    /**
     * Filled from "titles"; its first entry replaces the default theme.
     */
    private List<String> themeList;

    /**
     * Holds whichever picker is open; each row tap replaces it, and the confirm handlers call
     * returnData and dismiss on this field.
     */
    com.bigkoo.pickerview.OptionsPickerView pickerDialog;

    private Gson gson = new Gson();

    /**
     * Sent as the strings "0" and "20", the two parameters of the fetch started in onCreateView.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private String roomId;
    /**
     * 主播
     */
    private LiveRoomInfo anchorRoomInfo;

    //选中的pk礼物
    private PKGiftEntity pkGift;
    /**
     * The chosen audience member; the PK button shows a toast and stops while this is null.
     */
    private LiveUsersEntity viceAnchor;

    private EventCallback listener;

    /**
     * Set by sendPkRequest and cleared only when a result with code 100 arrives, so repeated
     * presses send no second start request in the meantime.
     */
    private boolean requesting = false;

    /**
     * True while a status request from requestPkStatus is outstanding; also pushed into the
     * activity through notifyActivityPkState.
     */
    private boolean connecting = false;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(boolean state) {

    }

    /**
     * Does nothing while detached or when the host is a different activity type.
     */
    private void notifyActivityPkState() {
        if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity) getActivity()).setExitingLive(connecting);
        }
    }

    /**
     * Redraws only when the member has both an avatar and a nickname and the views exist; if
     * setViceAnchor runs before onCreateView, onCreateView calls this again.
     */
    private void refreshViceAnchorView() {
        if (viceAnchor != null && !StringUtils.isNullString(viceAnchor.getAvatar()) && !StringUtils.isNullString(viceAnchor.getNickname()) && viceAnchorAvatar != null) {
            ImageLoader.getInstance().displayImage(viceAnchor.getAvatar(), viceAnchorAvatar, imageOptions);
            viceAnchorNickname.setText(viceAnchor.getNickname());
        }
    }

    /**
     * A value of "无" is shown bare; any other value is passed with the "分钟" unit to
     * CommonUtils.setTextTwo.
     */
    private void refreshPunishTimeText() {
        if ("无".equals(punishTime)) {
            punishTimeText.setText(punishTime);
        } else {
            CommonUtils.setTextTwo(new StringBuilder(), punishTime, "分钟", punishTimeText);
        }
    }

    /**
     * Shows pkTime unless it is empty or equals "0分钟", in which case
     * PKGiftListFragment.selectedTime is shown; it does nothing before the views exist. For
     * example, setPkTime("15") shows "15分钟".
     */
    private void refreshPkTime() {
        if (!StringUtils.isNullString(pkTime)) {
            if(pkTimeText!=null){
                if (StringUtils.isNotNullString(pkTime) && !pkTime.equals("0分钟")) {
                    setPkTimeText(pkTime);
                } else {
                    setPkTimeText(PKGiftListFragment.selectedTime);
                }
            }
        } else {
            if(pkTimeText!=null){
                setPkTimeText(PKGiftListFragment.selectedTime);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Round avatars with a 180dp radius converted to pixels for this activity, RGB_565
        // bitmaps, disk caching and exact scaling; the default square header drawable is passed
        // twice.
        imageOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565), new RoundedBitmapDisplayer(AppUtils.dpToPx(getActivity(), 180f)), R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Binds the views, draws any participants already set, picks a default gift from the cache,
     * applies the cached option lists, then starts two background requests whose results come back
     * in onResult.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_pk, container, false);

        anchorNickname = (TextView) view.findViewById(R.id.tv_anchor_nickname);
        viceAnchorNickname = (TextView) view.findViewById(R.id.tv_vice_anchor_nickname);
        // Placeholder label until a member is set through setViceAnchor.
        viceAnchorNickname.setText("选择上麦观众");

        pkThemeLayout = (LinearLayout) view.findViewById(R.id.ll_pk_theme);
        pkThemeText = (TextView) view.findViewById(R.id.tv_pk_theme);
        pkThemeLayout.setOnClickListener(this);

        punishLayout = (LinearLayout) view.findViewById(R.id.ll_pk_punish);
        punishText = (TextView) view.findViewById(R.id.tv_pk_punish);
        punishLayout.setOnClickListener(this);

        punishTimeLayout = (LinearLayout) view.findViewById(R.id.ll_pk_punish_time);
        punishTimeText = (TextView) view.findViewById(R.id.tv_pk_punish_time);
        punishTimeLayout.setOnClickListener(this);

        anchorAvatar = (ImageView) view.findViewById(R.id.iv_anchor);
        viceAnchorAvatar = (ImageView) view.findViewById(R.id.iv_pk_vice_anchor);
        viceAnchorAvatar.setOnClickListener(this);

        pkTimeLayout = (LinearLayout) view.findViewById(R.id.ll_pk_time);
        pkTimeLayout.setOnClickListener(this);
        giftLayout = (LinearLayout) view.findViewById(R.id.rel_gift_pk);
        giftLayout.setOnClickListener(this);
        pkTimeText = (TextView) view.findViewById(R.id.tv_pk_time);

        pkButton = (Button) view.findViewById(R.id.btn_pk);
        pkButton.setOnClickListener(this);

        // The host is drawn only if setAnchorRoomInfo ran before this point; nothing redraws it
        // later.
        if (anchorRoomInfo != null && !StringUtils.isNullString(anchorRoomInfo.getAvatar()) && !StringUtils.isNullString(anchorRoomInfo.getNickname())) {
            ImageLoader.getInstance().displayImage(anchorRoomInfo.getAvatar(), anchorAvatar, imageOptions);
            anchorNickname.setText(anchorRoomInfo.getNickname());
        }
        refreshViceAnchorView();

        refreshPkTime();

        // The same per-user key is written in the code-101 branch of onResult, so a list saved
        // earlier gives a default before any network answer.
        String giftListJson = AppPrefs.getString(ApplicationBase.getUserLoginInfo().getUserid() + "_asynctask_pk_list", "");
        if (!StringUtils.isNullString(giftListJson)) {
            LinkedList<PKGiftEntity> giftEntityList = new JsonParser().parsePkGiftList(giftListJson);
            if (giftEntityList != null && giftEntityList.size() > 0) {
                PKGiftEntity giftEntity = giftEntityList.get(0);
                // The first gift is taken only when no gift id is selected (empty or "0"); unlike
                // the code-101 branch, this does not record the choice in
                // LiveAdapterConfig.selectedGiftId.
                if (StringUtils.isNullString(LiveAdapterConfig.selectedGiftId) || LiveAdapterConfig.selectedGiftId.equals("0")) {
                    pkGift = giftEntity;
                }
            }
        }

        // Must run after the views are bound, because it writes to pkTimeText, punishText and
        // pkThemeText.
        loadPkInitConfig();

        new GetSixParamTask(this).executeTask(new String[]{CommonUtils.newBuilderOne("").append(pageIndex).toString(), CommonUtils.newBuilderOne("").append(pageSize).toString()});
        PkInitTask pkInitTask = new PkInitTask(this);
        pkInitTask.executeTask(new String[]{});

        return view;
    }

    /**
     * The four setting rows share one pattern: hide the gift row and open a picker; confirming
     * sets OptionPickerHelper.loopEnabled and dismisses. On any dismissal the gift row comes back,
     * and only when the flag is set is the entry at OptionPickerHelper.selectedOption stored and
     * shown. Both static fields are then reset so the next picker starts clean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pk_theme:
                // Tapping before the list has loaded does nothing.
                if (themeList == null || themeList.size() == 0) {
                    return;
                }
                giftLayout.setVisibility(View.GONE);
                pickerDialog = OptionPickerHelper.createPicker(getActivity(), themeList, "选择主题", new View
                        .OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Setting the flag before dismissing lets the dismiss listener tell a
                        // confirmed choice from a cancel.
                        OptionPickerHelper.loopEnabled = true;
                        pickerDialog.returnData();
                        pickerDialog.dismiss();
                    }
                }, new com.bigkoo.pickerview.listener.OnDismissListener() {

                    @Override
                    public void onDismiss(Object option) {
                        giftLayout.setVisibility(View.VISIBLE);
                        if (OptionPickerHelper.loopEnabled) {
                            pkTheme = themeList.get(OptionPickerHelper.selectedOption);
                            pkThemeText.setText(pkTheme);
                            // These statics are shared by every picker, so they are reset as soon
                            // as the value has been read.
                            OptionPickerHelper.loopEnabled = false;
                            OptionPickerHelper.selectedOption = 0;
                        }
                    }
                });
                break;
            case R.id.ll_pk_punish:
                if (punishList == null || punishList.size() == 0) {
                    return;
                }
                giftLayout.setVisibility(View.GONE);
                pickerDialog = OptionPickerHelper.createPicker(getActivity(), punishList, "选择惩罚内容", new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionPickerHelper.loopEnabled = true;
                        pickerDialog.returnData();
                        pickerDialog.dismiss();
                    }
                }, new com.bigkoo.pickerview.listener.OnDismissListener() {

                    @Override
                    public void onDismiss(Object option) {
                        giftLayout.setVisibility(View.VISIBLE);
                        if (OptionPickerHelper.loopEnabled) {
                            pkPunishment = punishList.get(OptionPickerHelper.selectedOption);
                            punishText.setText(pkPunishment);
                            OptionPickerHelper.loopEnabled = false;
                            OptionPickerHelper.selectedOption = 0;
                        }
                    }
                });
                break;
            case R.id.ll_pk_punish_time:
                if (punishTimeList == null || punishTimeList.size() == 0) {
                    return;
                }
                giftLayout.setVisibility(View.GONE);
                pickerDialog = OptionPickerHelper.createPicker(getActivity(), punishTimeList, "选择惩罚时限", new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionPickerHelper.loopEnabled = true;
                        pickerDialog.returnData();
                        pickerDialog.dismiss();
                    }
                }, new com.bigkoo.pickerview.listener.OnDismissListener() {

                    @Override
                    public void onDismiss(Object option) {
                        giftLayout.setVisibility(View.VISIBLE);
                        if (OptionPickerHelper.loopEnabled) {
                            // Goes through refreshPunishTimeText so that "无" stays without the
                            // unit.
                            punishTime = punishTimeList.get(OptionPickerHelper.selectedOption);
                            refreshPunishTimeText();
                            OptionPickerHelper.loopEnabled = false;
                            OptionPickerHelper.selectedOption = 0;
                        }
                    }
                });
                break;
            case R.id.ll_pk_time:
                if (pkTimeList == null || pkTimeList.size() == 0) {
                    return;
                }
                giftLayout.setVisibility(View.GONE);
                pickerDialog = OptionPickerHelper.createPicker(getActivity(), pkTimeList, "选择PK时限", new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionPickerHelper.loopEnabled = true;
                        pickerDialog.returnData();
                        pickerDialog.dismiss();
                    }
                }, new com.bigkoo.pickerview.listener.OnDismissListener() {
                    @Override
                    public void onDismiss(Object option) {
                        giftLayout.setVisibility(View.VISIBLE);
                        if (OptionPickerHelper.loopEnabled) {
                            pkTime = pkTimeList.get(OptionPickerHelper.selectedOption);
                            // setPkTimeText adds the unit, so choosing "30" shows "30分钟".
                            setPkTimeText(pkTime);
                            OptionPickerHelper.loopEnabled = false;
                            OptionPickerHelper.selectedOption = 0;
                        }
                    }
                });
                break;
            case R.id.iv_pk_vice_anchor:
                if (listener != null) {
                    // Does nothing when no listener has been set.
                    listener.onEvent(1000, null);
                }
                break;
            // Checks run in this order: a member is required; an empty or "无" theme becomes "";
            // pkTime is required; an empty or "无" punishment becomes ""; a real punishment then
            // needs a real punishment time. For example, a punishment with punishTime "无" shows a
            // toast and stops, while punishment "无" is cleared, so punishTime is not checked.
            case R.id.btn_pk:
                if (viceAnchor == null) {
                    ToastUtil.show("请选择pk观众");
                    return;
                }

                if (StringUtils.isNullString(pkTheme) || "无".equals(pkTheme)) {
                    pkTheme = "";
                }

                if (StringUtils.isNullString(pkTime)) {
                    ToastUtil.show("请选择pk时长");
                    return;
                }
                if (StringUtils.isNullString(pkPunishment) || "无".equals(pkPunishment)) {
                    pkPunishment = "";
                }

                if (StringUtils.isNotNullString(pkPunishment) && (StringUtils.isNullString(punishTime) || "无".equals(punishTime))) {
                    ToastUtil.show("请选择惩罚时限");
                    return;
                }

                // While a conference is joined, a tip dialog with a GiftPKTipsListener for this
                // fragment is shown, and no request is sent from this method.
                if (((CapStreamingActivity) getActivity()).isConferenceJoined()) {
                    LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                    liveTipsFragmentDialog.setTitle("温馨提示");
                    liveTipsFragmentDialog.setContent("亲，你正在连麦，需要先关闭连麦才能创建pk");
                    liveTipsFragmentDialog.setCancelText("取消");
                    liveTipsFragmentDialog.setConfirmText("确定");
                    liveTipsFragmentDialog.setListener(new GiftPKTipsListener(this));
                    liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    return;
                }

                sendPkRequest();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogs.log(5, "Morgan", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogs.log(5, "Morgan", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogs.log(5, "Morgan", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogs.log(5, "Morgan", "onStop");
    }

    private void sendPkRequest() {
        // Sends nothing unless roomId, a member with a user id and pkTime are all present and no
        // start request is pending. Parameters in order: room, member id, PK time, theme,
        // punishment and punishment time; theme and punishment may be "" after onClick.
        if (StringUtils.isNotNullString(roomId) && viceAnchor != null && StringUtils.isNotNullString(viceAnchor.getUserid()) && StringUtils.isNotNullString(pkTime) && !requesting) {
            requesting = true;
            SixParamRequestTask pkStartTask = new SixParamRequestTask(this);
            pkStartTask.executeTask(new String[]{roomId, viceAnchor.getUserid(), pkTime, pkTheme, pkPunishment, punishTime});
        }
    }

    /**
     * Each of "pktimes", "punishs", "punishtimes" and "titles" holds a JSON array string that Gson
     * turns into a list; its first entry becomes the current choice and is shown. A missing key
     * leaves the earlier list and value. A JSONException stops the remaining keys, but those
     * already handled stay applied. Because it writes to views, it must run after onCreateView.
     */
    private void loadPkInitConfig() {
        String pkInitJson = AppPrefs.getString("pkInit", "");
        if (!StringUtils.isNullString(pkInitJson)) {
            try {
                JSONObject pkInitObject = new JSONObject(pkInitJson);
                if (pkInitObject.has("pktimes")) {
                    String pkTimeJson = pkInitObject.getString("pktimes");
                    pkTimeList = gson.fromJson(pkTimeJson, List.class);
                    if (pkTimeList != null && pkTimeList.size() > 0) {
                        pkTime = pkTimeList.get(0);
                        setPkTimeText(pkTime);
                    }
                }
                if (pkInitObject.has("punishs")) {
                    String pkPunishJson = pkInitObject.getString("punishs");
                    punishList = gson.fromJson(pkPunishJson, List.class);
                    if (punishList != null && punishList.size() > 0) {
                        pkPunishment = punishList.get(0);
                        punishText.setText(pkPunishment);
                    }
                }
                if (pkInitObject.has("punishtimes")) {
                    String pkPunishTimeJson = pkInitObject.getString("punishtimes");
                    punishTimeList = gson.fromJson(pkPunishTimeJson, List.class);
                    if (punishTimeList != null && punishTimeList.size() > 0) {
                        punishTime = punishTimeList.get(0);
                        refreshPunishTimeText();
                    }
                }
                if (pkInitObject.has("titles")) {
                    String pkTitleJson = pkInitObject.getString("titles");
                    themeList = gson.fromJson(pkTitleJson, List.class);
                    if (themeList != null && themeList.size() > 0) {
                        pkTheme = themeList.get(0);
                        pkThemeText.setText(pkTheme);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Ignored while a status request is pending or roomId is empty; connecting is set and pushed
     * to the activity before sending, so the activity sees it immediately.
     */
    public void requestPkStatus() {
        if (!connecting && !StringUtils.isNullString(roomId)) {
            connecting = true;
            notifyActivityPkState();
            SingleRequestTask pkStatusTask = new SingleRequestTask(this);
            pkStatusTask.executeTask(new String[]{roomId});
        }
    }

    /**
     * Adds "分钟" to anything but "无", so "20" becomes "20分钟"; pkTimeText must already exist.
     */
    private void setPkTimeText(String pkTime) {
        if ("无".equals(pkTime)) {
            pkTimeText.setText(pkTime);
        } else {
            pkTimeText.setText(pkTime + "分钟");
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * May run before the view exists, in which case refreshPkTime does nothing and onCreateView
     * shows the value later; a cached "pktimes" list then replaces it with its first entry.
     */
    public void setPkTime(String pkTime) {
        this.pkTime = pkTime;
        refreshPkTime();
    }

    /**
     * Only stored; no method here displays pkGift or sends it in a request.
     */
    public void setPkGift(PKGiftEntity pkGift) {
        this.pkGift = pkGift;
    }

    /**
     * The member shown here is the one sendPkRequest sends and the PK button requires.
     */
    public void setViceAnchor(LiveUsersEntity viceAnchor) {
        this.viceAnchor = viceAnchor;
        refreshViceAnchorView();
    }

    /**
     * Must be called before onCreateView for the host's avatar and nickname to appear.
     */
    public void setAnchorRoomInfo(LiveRoomInfo anchorRoomInfo) {
        this.anchorRoomInfo = anchorRoomInfo;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    /**
     * Results that arrive after the fragment has detached are dropped, which also leaves
     * requesting and connecting unchanged.
     */
    @Override
    public void onResult(int hashCode, Map<String, Object> map) {

        if (getActivity() == null) {
            return;
        }

        // errno defaults to -1 when missing, so only an explicit 0 counts as success. With 0 and a
        // "roomtoken", the token is stored in CapStreamingActivity, which then opens the PK screen
        // with roomId and false; every other outcome just clears requesting.
        if (100 == hashCode) {
            try {
                String str = (String) map.get("resultStr");
                if (!StringUtils.isNullString(str)) {
                    JSONObject msgJson = new JSONObject(str);
                    int errno = -1;
                    if (msgJson.has("errno")) {
                        errno = msgJson.getInt("errno");
                    }

                    if (errno == 0) {
                        String roomToken = "";
                        if (msgJson.has("roomtoken")) {
                            roomToken = msgJson.getString("roomtoken");

                            //开始 pk
                            if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
                                ((CapStreamingActivity) getActivity()).setRoomToken(roomToken);
                                ((CapStreamingActivity) getActivity()).openPkActivity(roomToken, roomId, false);
                            }

                            // Runs whenever a room token was present, even if the host is not a
                            // CapStreamingActivity.
                            getActivity().finish();
                        }
                    }
                }

            } catch (JSONException e) {
            }
            // Cleared after a failed or unparsable reply too, so the PK button can send again.
            requesting = false;
        } else if (101 == hashCode) {
            String str = (String) map.get("resultStr");
            if (!StringUtils.isNullString(str)) {
                // Saves the raw reply under the per-user key that onCreateView reads.
                AppPrefs.putString(ApplicationBase.getUserLoginInfo().getUserid() + "_asynctask_pk_list", str);
                LinkedList<PKGiftEntity> giftEntityList = new JsonParser().parsePkGiftList(str);
                if (giftEntityList != null && giftEntityList.size() > 0) {
                    PKGiftEntity giftEntity = giftEntityList.get(0);
                    if (StringUtils.isNullString(LiveAdapterConfig.selectedGiftId) || LiveAdapterConfig.selectedGiftId.equals("0")) {
                        pkGift = giftEntity;
                        // Recording the id makes later code-101 results and onCreateView stop
                        // replacing the gift choice.
                        LiveAdapterConfig.selectedGiftId = pkGift.getId_a() + pkGift.getId_b();
                    }
                }
            }
        } else if (104 == hashCode) {
            // On errno 0 the activity is marked as having a PK in progress and the start request
            // is sent; any other errno shows the reply's "content" text if present.
            String str = (String) map.get("resultStr");
            if (!StringUtils.isNullString(str)) {
                JSONObject jsonObject = AppPrefs.parseJsonObject(str, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    if (jsonObject.optInt("errno") == 0) {
                        if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
                            ((CapStreamingActivity) getActivity()).setPkInProgress(true);
                        }

                        sendPkRequest();
                    } else {
                        if (jsonObject.has("content")) {
                            ToastUtil.show(jsonObject.optString("content"));
                        }
                    }
                }
            }

            // Cleared once any result with this code arrives while attached, whatever its content,
            // and the activity is told.
            connecting = false;
            notifyActivityPkState();
        } else if (105 == hashCode) {
            // The reply map is not read; the option lists and current choices are rebuilt from the
            // "pkInit" preference, each reset to its first entry.
            loadPkInitConfig();
        }

    }

}
