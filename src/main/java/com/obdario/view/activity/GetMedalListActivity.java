/*
 * Shows a grid of medals for a user or a family, loaded by an async task whose result reaches
 * onResult and is passed to the handler, which builds the grid adapter. The intent extras read in
 * showNextGift pick the mode: index 1 means family medals for familyId, and any other value means
 * the medals of userid, falling back to the logged-in user. In user mode, tapping an unowned medal
 * that can be lit stores it in selectedMedal and requests lighting; a later reqCode 12 result
 * opens the one-key light dialog built from that medal. Other taps open MedalDialogActivity.
 * sendGiftMessages sends and stores gift chat messages after a light confirmation is accepted.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.helper.AppHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.GsonHelper;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.medal.asynctask.LightMedalTask;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.more.asynctask.JsonDataTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import common.text.view.helper.TextJoinHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMedalListActivity extends BaseActivity implements DataCallback{

    /**
     * Static handle to the running activity, set in onCreate and reset to null in onDestroy.
     */
    public static GetMedalListActivity instance;

    private Button leftButton;

    /**
     * Package-private because ConfirmDialogListener posts the delayed gift send through this view.
     * It must be looked up before showNextGift writes the title into it.
     */
    TextView titleView;
    private HeaderGridView medalGrid;
    private MedalGridAdapter medalAdapter;
    /**
     * Replaced by each medal-loading branch of onResult, then handed by showMedalGrid to a new
     * adapter.
     */
    private List<MedalEntity> medalList;
    private String familyId = "";
    private String userId = "";
    private String familyName = "";
    /**
     * 1 selects family medals and any other value selects user medals. Read from the index extra
     * with default 0, and forwarded to MedalDialogActivity.
     */
    private int medalType;
    public String showName = "";

    /**
     * A Handler made with no looper argument binds to the thread that creates the activity, so
     * showMedalGrid runs there whichever thread called sendHandlerMessage. Code 3 is the only one
     * handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    medalList = (ArrayList<MedalEntity>) msg.obj;
                    showMedalGrid();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For each gift, unless the target id is "8000", builds an outgoing chat message of comm type
     * 6 whose body is the gift as JSON and sends it as a "gift" message. When the target is
     * another user, it also saves the message, broadcasts it and updates the recent-message entry.
     * After the loop, one EVENT_CODE_0009 event is sent, even for an empty list.
     */
    final void sendGiftMessages(List gifts, String userId) {
        for (Gift g : (List<Gift>)gifts) {
            // 礼物消息
            String myUserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            ChatMessageDao messageDao = ChatMessageDao.getInstance(myUserid);
            RecentMessageDao recentDao = RecentMessageDao.getInstance(myUserid);
            if (!userId.equals("8000")) {
                ChatMessage giftMsg = new ChatMessage();
                giftMsg.setBody(GsonHelper.getGson().toJson(g));
                giftMsg.setCreateTime(new Date().getTime());
                // The id joins the sender id with the current milliseconds; for example, sender
                // "42" at 123456 ms gives "42123456".
                giftMsg.setMsgID(myUserid + System.currentTimeMillis());
                giftMsg.setState(2);
                giftMsg.setCommType(6);
                giftMsg.setFromUserid(myUserid);
                giftMsg.setToUserid(userId);
                giftMsg.setMsgSendType("send");
                giftMsg.setShowName(ApplicationBase.getUserInfo().getNickname());
                giftMsg.setLocalFileName("played");
                // The gift count is parsed into the file length field, so num must be an integer
                // string; "3" stores 3.
                giftMsg.setFileLength(Integer.parseInt(g.getNum()));

                // Sent before the self check below, so a gift to oneself still goes over the
                // network and is only kept out of local storage.
                DorrerelInterface.sendMessageByType("gift", ChatMessageJson.buildGiftMessage(giftMsg, ""), userId);

                // 发给自己的不用再额外保存
                if (!userId.equals(myUserid)) {
                    messageDao.save(giftMsg);
                    AppHelper.sendChatMessageBroadcast(giftMsg);

                    RecentMessage recentMessage = CommonUtils.toRecentMessage(giftMsg, false);
                    recentDao.saveRecentMessage(recentMessage);

                    AppPrefs.notifyRecentMessageChanged(recentMessage);
                }
            }

            // Outside the "8000" check, so every gift, whatever its target, gets this broadcast of
            // its image, its count as a string and 1.
            AppHelper.sendGiftBroadcast(g.getImage(), g.getNum() + "" , 1  );

        }

        // 转发全局事件至 EVENT_CODE_0009
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0009"));
    }

    /**
     * Requests lighting of medal_id for the user shown, with an empty third parameter; this
     * activity is passed as both task arguments.
     */
    public void requestLightMedal(String medal_id){
        String param[] = new String[] { medal_id, userId, "" };
        new LightMedalTask(this, this).executeTask(param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_medal_list);
        instance = this;
        titleView = (TextView) findViewById(R.id.public_titlebar_layou_title);
        leftButton = (Button) findViewById(R.id.navbar_leftButton);
        medalGrid = (HeaderGridView) findViewById(R.id.meda_grid);
        leftButton.setOnClickListener(new GetMedalListCloseClickListener(this));
        showNextGift();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public MedalEntity selectedMedal;

    /**
     * Reads the extras into the fields, titles the screen for the mode and starts the load. userid
     * falls back to the logged-in user when missing or empty, and KEY_SHOWNAME defaults to "我".
     */
    public void showNextGift() {
        userId = getIntent().getStringExtra("userid");
        if (StringUtils.isNullString(userId)) {
            userId = ApplicationBase.loginUserInfo.getUserid();
        }
        familyId = getIntent().getStringExtra("familyId");
        familyName = getIntent().getStringExtra("familyName");
        medalType = getIntent().getIntExtra("index", 0);

        showName = getIntent().getStringExtra("KEY_SHOWNAME");
        showName = TextUtils.isEmpty(showName) ? "我" : showName;

        if (medalType == 1) {
            // A missing family name leaves only the "家族的勋章" suffix; user mode below uses showName
            // plus "的勋章".
            TextJoinHelper.setTextTwo(new StringBuilder(), StringUtils.isNullString(familyName) ? "" : familyName, "家族的勋章", titleView);
        } else {
            TextJoinHelper.setTextTwo(new StringBuilder(), showName, "的勋章", titleView);
        }
        loadMedalList();
    }

    public void loadMedalList() {
        if (medalType == 1) {
            // The request codes 82 and 3 match the family and user branches of onResult.
            new FamilyDispatchAsyncTask(this, 82).executeTask(new String[] { familyId });
        } else {
            new MedalListTask(this, 3).executeTask(new String[] { userId });
        }
    }

    public void showRechargeDialog() {
        ConfirmDialog dialog = new ConfirmDialog(GetMedalListActivity.this);
        dialog.setTitle("聊豆余额不足");
        dialog.setContent("无法进行礼品赠送，请充值聊豆");
        dialog.setCancelable(true);
        dialog.setButtonTexts("去充值", "取消", null);
        // Only the ok choice acts, opening RechargeCoinsActivity; the cancel choice starts
        // nothing.
        dialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {

            @Override
            public void onDialogPick(CustomzieHelp.DialogPick type, ConfirmDialog dialog, Object resultData, Object pickedObject) {
                if (CustomzieHelp.DialogPick.ok.equals(type)) {
                    startActivity(new Intent(GetMedalListActivity.this, RechargeCoinsActivity.class));
                }
            }
        });
        dialog.show();
    }

    public void requestGoldCoin() {
        // The reply comes back to onResult as request code 85.
        new JsonDataTask(this, 85).executeTask(new String[] { "goldcoin" });
    }

    public void showMedalGrid() {
        // A fresh adapter is built around medalList on every load, replacing any earlier one.
        medalAdapter = new MedalGridAdapter(medalList);
        medalGrid.setAdapter(medalAdapter);
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                MedalEntity medal = (MedalEntity) parent.getItemAtPosition(position);
                if (medal != null) {

                    // Lighting is offered only outside family mode, for a medal with is_own "0"
                    // and islitup "1". The medal is kept in selectedMedal because the one-key
                    // dialog later reads its id, prestige and description.
                    if (medalType != 1 && medal.getIs_own().equals("0") && medal.getIslitup().equals("1")) {
                        selectedMedal = medal;
                        GetMedalListActivity.this.requestLightMedal(medal.getId());
                    } else {
                        Intent intent = new Intent(GetMedalListActivity.this, MedalDialogActivity.class);
                        intent.putExtra("medal", medal);
                        intent.putExtra("index", medalType);
                        intent.putExtra("toUserid", userId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The ok choice, through ConfirmDialogListener and DelayedGiftSender, sends the gifts to this
     * userId parameter, not the field of the same name.
     */
    public void showLightConfirm(final List gifts, final String userId) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("确认点亮勋章吗?");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确定", "再看看", null);
        dialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialogListener(this, gifts, userId, dialog));

        dialog.show();
    }

    @Override
    public void onResult(int reqCode, Map<String, Object> resultMap) {
        if (reqCode == 3) {
            medalList = (ArrayList<MedalEntity>) resultMap.get("list");
            sendHandlerMessage(3, medalList);
        } else if (reqCode == 82) {
            String resultJson = (String)resultMap.get("resultStr");
            if (StringUtils.isNotNullString(resultJson)) {
                // Only a parsed object with a data key replaces the list, so an empty or
                // unparsable family reply leaves the grid as it was.
                JSONObject object = AppPrefs.parseJsonObject(resultJson, false);
                if ((object != null) && object.has("data")) {
                    medalList = (List<MedalEntity>) GsonHelper.getGson().fromJson(object.optString("data").toString(), new TypeToken<ArrayList<MedalEntity>>(){}.getType());
                    sendHandlerMessage(3, medalList);
                }
            }
        } else if(reqCode == 85){
            JSONObject jsonObject = (JSONObject)resultMap.get("result");
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("goldcoin")) {
                        // goldcoin goes to AppPrefs, while jifen goes to the default shared
                        // preferences, written synchronously with commit.
                        AppPrefs.putString("goldcoin", jsonObject.getString("goldcoin"));
                    }
                    if (jsonObject.has("jifen")) {
                        String userJifen = jsonObject.getString("jifen");
                        ApplicationBase.defaultPrefs.edit().putString("jifen", userJifen).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (reqCode == 12) {
            int errno = (Integer) resultMap.get("errno");
            String userNickName = (String) resultMap.get("name");
            String userHeadImgUrl = (String) resultMap.get("image");
            String userId = (String) resultMap.get("id");
            // errno 0 means result holds a gift list shown with its total sumgold. Any other value
            // shows the error dialog with the returned name and image.
            if (errno == 0) {
                String result = (String) resultMap.get("result");
                String sumGold = (String) resultMap.get("sumgold");
                List<Gift> gifts = new Gson().fromJson(result, new TypeToken<ArrayList<Gift>>() {}.getType());
                // An empty gift list opens no dialog.
                if (gifts.size() >= 1) {
                    showOneKeyLightDialog(userNickName,userHeadImgUrl,userId,gifts,sumGold);
                }
            } else {
                showOneKeyLightErrorDialog(userNickName,userHeadImgUrl);
            }
        }
    }

    /**
     * Grid adapter over one medal list. Each row is inflated once and its child views are cached
     * in a ViewHolder stored as the row's tag, then reused when the row is recycled.
     */
    private class MedalGridAdapter extends BaseAdapter {

        class ViewHolder {
            private TextView nameView;
            private TextView progressView;
            private LinearLayout progressBox;
            private ImageView medalImage;
        }

        List<MedalEntity> medals = null;
        public DisplayImageOptions imageOptions = null;

        public MedalGridAdapter(List<MedalEntity> medals) {
            this.medals = medals;
            if (imageOptions == null) {
                // Shows the square default header while loading and on failure, caches in memory
                // and on disk, scales exactly and rounds the corners by 7 dp.
                imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                        .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7.0F))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are requested from it.
            return medals != null ? medals.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return medals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GetMedalListActivity.this).inflate(R.layout.layout_medal_listitem, parent, false);
                holder.medalImage = (ImageView) convertView.findViewById(R.id.medal_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.medal_name);
                holder.progressBox = (LinearLayout)convertView.findViewById(R.id.medal_progress_box);
                holder.progressView = (TextView)convertView.findViewById(R.id.medal_progress);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MedalEntity medal = medals.get(position);

            if (medal != null) {

                // Owned medals, with is_own "1", show the lit image; any other value shows the
                // plain one.
                String imageUrl = "1".equals(medal.getIs_own()) ? medal.getImage_lighten() : medal.getImage();
                ImageLoader.getInstance().displayImage(imageUrl, holder.medalImage, imageOptions);

                holder.nameView.setText(medal.getName());


                // Medals with is_own "0" get one name color and all others another.
                if (medal.getIs_own().equals("0")) {
                    holder.nameView.setTextColor(Color.parseColor("#46474a"));
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#cc8529"));
                }

                // The progress bar is shown only when the medals are the logged-in user's own, and
                // only for a medal with is_own "0" and islitup "1", the same test the click
                // handler uses.
                if (ApplicationBase.userInfo != null && GetMedalListActivity.this.userId.equals(ApplicationBase.userInfo.getUserid())) {
                    if(medal.getIs_own().equals("0") && medal.getIslitup().equals("1")){
                        holder.progressBox.setVisibility(View.VISIBLE);
                        // The percentage is taken as a whole number over 100, so "37" gives 0.37.
                        // Formatting with Locale.US keeps a dot as the decimal separator, so
                        // Double.parseDouble can read the two-decimal result in any device locale.
                        double progressRatio = (double)StringUtils.parseIntOrZero(medal.getPercentage())/100;
                        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        progressRatio = Double.parseDouble(df.format(progressRatio));
                        double displayProgressWidth = AppUtils.dpToPx(GetMedalListActivity.this, 93.0F);
                        // The fill width is the ratio times 93 dp in pixels, truncated. At 2 px
                        // per dp, 0.37 × 186 is 68.82, giving 68 px.
                        int ProgressWidth = (int)(progressRatio * displayProgressWidth);
                        // A zero width, such as from a percentage of 0, becomes 10 px so some fill
                        // is still drawn.
                        if (ProgressWidth == 0){
                            ProgressWidth = 10;
                        }
                        // Rows are recycled, so this width stays on the view until another row
                        // that shows the bar sets its own.
                        holder.progressView.getLayoutParams().width = ProgressWidth;
                    }else{
                        // Hidden here and in the outer else, so a recycled row never keeps the bar
                        // from the medal it showed before.
                        holder.progressBox.setVisibility(View.GONE);
                    }


                }else {
                    holder.progressBox.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /*
     * 一键点亮勋章
     */
    public void showOneKeyLightDialog(final String nickName, final String headImage, final String userId, final List<Gift> giftId, final String sumGold) {
        // userId is the id from the reqCode 12 result, while the dialog's target is this
        // activity's userId field. The medal id, prestige and description come from selectedMedal,
        // so this has to follow a tap that set it. The dialog runs standalone with no content
        // fragment and an empty source.
        OneKeyLightMedalDialog oneKeyLightMedalDialog = new OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setSource("");
        oneKeyLightMedalDialog.setHeadImage(headImage);
        oneKeyLightMedalDialog.setUserId(userId);
        oneKeyLightMedalDialog.setShowName(showName);
        oneKeyLightMedalDialog.setToUserid(this.userId);
        oneKeyLightMedalDialog.setNickname(nickName);
        oneKeyLightMedalDialog.setGifts(giftId);
        oneKeyLightMedalDialog.setMedalId(selectedMedal.getId());
        oneKeyLightMedalDialog.setPrestige(selectedMedal.getPrestige());
        oneKeyLightMedalDialog.setDesc(selectedMedal.getDesc());
        oneKeyLightMedalDialog.setContentFragment((ContentFragment)null);
        oneKeyLightMedalDialog.setSumGold(sumGold);
        oneKeyLightMedalDialog.setStandalone(true);
        oneKeyLightMedalDialog.show(getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");
    }


    /*
     * 一键点亮勋章失败
     */
    public void showOneKeyLightErrorDialog(final String nickName, final String headImage) {
        // Only the returned head image and nickname are passed to the error dialog.
        OneKeyLightMedalErrorDialog oneKeyLightMedalErrorDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalErrorDialog.setHeadImage(headImage);
        oneKeyLightMedalErrorDialog.setNickname(nickName);
        oneKeyLightMedalErrorDialog.show(getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalErrorDialog");
    }


    /**
     * Posts what and obj to the handler, so the work runs on the handler's looper rather than on
     * the caller's thread.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
